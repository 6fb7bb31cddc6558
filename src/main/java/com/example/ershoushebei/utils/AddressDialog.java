/*
 * Builds a full-width dialog holding two vertical RecyclerViews, one for provinces and one for
 * cities, and exposes them and the city container as public fields. The dialog sets no adapters
 * and keeps no selection. The caller attaches adapters such as AddressCityAdapter and reads the
 * choice from them, while the OK button only dismisses the dialog.
 */
package com.example.ershoushebei.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.example.ershoushebei.R;

/**
 * 地区选择弹窗：左边省，右边市
 */
public class AddressDialog extends Dialog {

    public RecyclerView shengRecycler;
    public RecyclerView shiRecycler;
    public LinearLayout linearShi;

    public AddressDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.address_dialog_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shengRecycler = findViewById(R.id.sheng_recycler);
        shiRecycler = findViewById(R.id.shi_recycler);
        linearShi = findViewById(R.id.linear_shi);
        shengRecycler.setLayoutManager(new LinearLayoutManager(context));
        shiRecycler.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
