/*
 * Lists industry categories in a RecyclerView, each row showing a name and a delete control. Taps
 * are not handled here; each one is passed to a single registered listener. The owner must call
 * onSelectItem before any row is tapped, because both click handlers call that listener directly.
 * The listener gets the row position plus 1 for a row tap or 2 for a delete tap.
 */
package com.example.ershoushebei.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ershoushebei.R;
import com.example.ershoushebei.bean.HangyeClassBean;

import java.util.List;

public class HangYeCalssAdapter extends RecyclerView.Adapter<HangYeCalssAdapter.MyViewHolder> {
    private Context context;
    private List<HangyeClassBean> list;
    /**
     * Null until onSelectItem sets it.
     */
    private OnItemInterface onItemInterface;

    public HangYeCalssAdapter(Context context, List<HangyeClassBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public HangYeCalssAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hangye_class_adapter_layout, parent, false);
        return new HangYeCalssAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder,final int position) {
        holder.tvClass.setText(list.get(position).getHangyeClass());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemInterface.onItem(position,1);
            }
        });
        holder.tvDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the value captured when this row was bound, not one
                // read at click time.
                onItemInterface.onItem(position,2);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so nothing is bound.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tvClass;
        private TextView tvDelect;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvClass = itemView.findViewById(R.id.tv_class);
            tvDelect = itemView.findViewById(R.id.tv_delect);
        }
    }

    public void onSelectItem(OnItemInterface onItemInterface){
        this.onItemInterface = onItemInterface;
    }
    public interface OnItemInterface{
        void onItem(int position,int type);
    }

}
