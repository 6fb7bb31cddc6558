/*
 * Binds each second-level home category to a row showing its name. Tapping the row opens
 * WebActivity with that category's url in the "url" extra. CommonAdapter inflates the given layout
 * and calls convert once for each position.
 */
package com.example.ershoushebei.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.ershoushebei.R;
import com.example.ershoushebei.bean.HomeBean;
import com.example.ershoushebei.view.WebActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FeipinClassAdapter extends CommonAdapter<HomeBean.DataBean.CategoryList2Bean> {

    private Context context;

    public FeipinClassAdapter(Context context, int layoutId, List<HomeBean.DataBean.CategoryList2Bean> datas) {
        super(context, layoutId, datas);
        // Kept so each click handler can start WebActivity from the same context the adapter was
        // built with.
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final HomeBean.DataBean.CategoryList2Bean bean, int position) {
        holder.setText(R.id.tv_context,bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url",bean.getUrl());
                context.startActivity(intent);
            }
        });
    }

}
