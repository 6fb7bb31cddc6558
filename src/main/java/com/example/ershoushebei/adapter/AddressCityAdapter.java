/*
 * Lists city areas in a RecyclerView, one row per ListBean showing its area name, coloured red
 * when the bean's selected flag is set. Taps are not handled here: each row reports its adapter
 * position to the OnItemInterface registered through onSelectItem, so the caller decides what a
 * selection means and updates the beans' flags itself.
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
import com.example.ershoushebei.bean.CityBean;

import java.util.List;

public class AddressCityAdapter extends RecyclerView.Adapter<AddressCityAdapter.MyViewHolder> {
    private Context context;
    private List<CityBean.DataBean.ListBean> list;
    /**
     * Set only by onSelectItem; onClick calls it with no null check, so a listener must be
     * registered before any row can be tapped.
     */
    private OnItemInterface onItemInterface;

    public AddressCityAdapter(Context context, List<CityBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public AddressCityAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_city_adapter_layout, parent, false);
        return new AddressCityAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position).getAreaname());
        //选中的地区标红
        holder.tvName.setTextColor(context.getResources().getColor(list.get(position).isSelected() ? R.color.colorRed : R.color.color_333333));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the position captured when the row was bound, so after the list changes
                // the rows must be rebound through a notify call to report current positions.
                onItemInterface.onItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public void onSelectItem(OnItemInterface onItemInterface) {
        this.onItemInterface = onItemInterface;
    }

    public interface OnItemInterface {
        void onItem(int position);
    }
}
