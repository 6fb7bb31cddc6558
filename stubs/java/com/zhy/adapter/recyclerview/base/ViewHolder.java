/*
 * Stand-in for the ViewHolder of hongyangAndroid's baseAdapter library (com.zhy:base-rvadapter).
 * It wraps an item view and offers a chained helper to set the text of a child TextView.
 */
package com.zhy.adapter.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = itemView.findViewById(viewId);
        textView.setText(text);
        return this;
    }
}
