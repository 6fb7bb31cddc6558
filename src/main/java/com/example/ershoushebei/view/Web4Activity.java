/*
 * Shows a fixed page from its layout with a back button that closes it. No extras are read and no
 * network calls are made.
 */
package com.example.ershoushebei.view;

import android.os.Bundle;
import android.view.View;

import com.example.ershoushebei.R;
import com.example.ershoushebei.base.MyBaseActivity;
import com.example.ershoushebei.utils.ActivityStackManager;

public class Web4Activity extends MyBaseActivity {
    @Override
    protected int isTranslucentStatus() {
        return 0;
    }

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yonghu_xieyi;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Registers with ActivityStackManager here; onDestroy passes this activity to its
        // finishActivity, as the other screens do.
        ActivityStackManager.getInstance().addActivity(this);
        // The back button finishes only this activity.
        findViewById(R.id.back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Web4Activity.this.finish();
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().finishActivity(this);
    }
}
