/*
 * Shows each list entry from the home bottom data as a titled row. Tapping a row opens WebActivity
 * with that entry's url, passed in the same "url" extra the other home adapters use. CommonAdapter
 * does the inflation and the per-position binding.
 */
package com.example.ershoushebei.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.ershoushebei.R;
import com.example.ershoushebei.bean.HomeBottomBean;
import com.example.ershoushebei.view.WebActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeContextAdapter2 extends CommonAdapter<HomeBottomBean.DataBean.ListBean> {

    private Context mContext;
    public HomeContextAdapter2(Context context, int layoutId, List<HomeBottomBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
        // Kept for starting WebActivity from inside the click handler.
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, final HomeBottomBean.DataBean.ListBean bean, int position) {
        holder.setText(R.id.tv_context,bean.getTitle());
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
