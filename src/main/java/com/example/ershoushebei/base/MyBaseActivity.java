/*
 * Template for the app's screens: onCreate sets the subclass's layout, hands any intent extras to
 * getBundleExtras, and then calls initView and initData in that order.
 */
package com.example.ershoushebei.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class MyBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Bundle extras = getIntent().getExtras();
        // Skipped when the intent carries no extras, so fields filled there keep their defaults;
        // because this step runs before initData, those fields are ready when initData uses them.
        if (extras != null) {
            getBundleExtras(extras);
        }
        initView(savedInstanceState);
        initData();
    }

    /**
     * 沉浸式状态栏，0 为不使用
     */
    protected abstract int isTranslucentStatus();

    /**
     * 是否注册 EventBus
     */
    protected abstract boolean isNeedEventBus();

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void getBundleExtras(Bundle extras);
}
