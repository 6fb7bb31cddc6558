/*
 * Shows each sell-list entry from the home data as a row with its title. Tapping a row opens
 * WebActivity with that entry's url in the "url" extra. CommonAdapter inflates the given layout
 * and calls convert for each position.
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

public class HomeContextAdapter extends CommonAdapter<HomeBean.DataBean.SellListBean> {

    private Context mContext;

    public HomeContextAdapter(Context context, int layoutId, List<HomeBean.DataBean.SellListBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, final HomeBean.DataBean.SellListBean bean, int position) {
        holder.setText(R.id.tv_context,bean.getTitle());
        // The listener captures bean, which is why the parameter is final. Each rebind replaces
        // the listener, so a recycled row opens its current item's url.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url",bean.getUrl());
                mContext.startActivity(intent);

            }
        });
    }
}
