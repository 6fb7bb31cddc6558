/*
 * Shows the home navigation entries as image-plus-name cells, each built from a HomeClassBean.
 * Glide loads the entry's image address into the cell and shows the placeholder drawable until it
 * arrives. A tap opens WebActivity with the entry's url under the "url" extra, which WebActivity
 * reads in getBundleExtras before it loads the page.
 */
package com.example.ershoushebei.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ershoushebei.R;
import com.example.ershoushebei.bean.HomeClassBean;
import com.example.ershoushebei.view.WebActivity;

import java.util.List;

public class HomeClassAdapter extends RecyclerView.Adapter<HomeClassAdapter.MyViewHolder> {
    private Context context;
    private List<HomeClassBean> list;

    public HomeClassAdapter(Context context, List<HomeClassBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public HomeClassAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_class_adapter_layout, parent, false);
        return new HomeClassAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position).getName());
        // Glide ties the load to the context's lifecycle, and a later load into the same recycled
        // ImageView cancels the earlier request, so a rebound cell never shows a stale image.
        Glide.with(context).load(list.get(position).getImage()).placeholder(R.drawable.ic_placeholder).into(holder.imageClass);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                // The key "url" must match the one WebActivity reads; with any other key that
                // screen keeps its default address.
                intent.putExtra("url", list.get(position).getUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null or empty list.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageClass;
        private TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageClass = itemView.findViewById(R.id.image_class);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
