/*
 * Member centre: loads the logged-in member's info with the stored token, shows the account name,
 * links to the user data and change-password screens, and logs out. The request is sent at the end
 * of initData, after the TextView lookup. Its callback writes the name only when the reply parses
 * with status 200 and both data and userInfo are present. Like LoginActivity, this screen enters
 * ActivityStackManager in initData and leaves it in onDestroy.
 */
package com.example.ershoushebei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ershoushebei.R;
import com.example.ershoushebei.base.MyBaseActivity;
import com.example.ershoushebei.base.NETWORK;
import com.example.ershoushebei.bean.UserBean;
import com.example.ershoushebei.utils.ActivityStackManager;
import com.example.ershoushebei.utils.LogUtils;
import com.example.ershoushebei.utils.UserInfo;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class MineActivity extends MyBaseActivity {

    private TextView tvUserZhanghao;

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
        return R.layout.activity_mine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        ActivityStackManager.getInstance().addActivity(this);
        tvUserZhanghao = findViewById(R.id.tv_user_zhanghao);
        findViewById(R.id.back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineActivity.this.finish();
            }
        });
        findViewById(R.id.tv_user_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineActivity.this, UserDataActivity.class));
            }
        });
        findViewById(R.id.tv_xiugai_mima).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineActivity.this, XiuGaiMiMaActivity.class));
            }
        });
        //退出登录
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static MainActivity.instance is dereferenced directly, so it must be set
                // before logout is tapped; the screen then closes.
                MainActivity.instance.setSharedPreference("");
                MineActivity.this.finish();
            }
        });
        // Called after tvUserZhanghao is assigned, so the callback never finds the field null.
        getData();
    }

    /**
     * 请求个人信息
     */
    private void getData() {
        // The token goes as a query parameter on a GET request.
        OkGo.<String>get(NETWORK.GetInfo)
                .params("token", UserInfo.getToken(MineActivity.this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        LogUtils.showLargeLog(s, 3900, "会员中心");
                        try {
                            // Gson returns null for an empty body and throws on a malformed one.
                            // Both cases end in the catch below and leave the label unchanged.
                            UserBean bean = new Gson().fromJson(s, UserBean.class);
                            // Any other status, or a reply without data or userInfo, leaves the
                            // label as the layout set it.
                            if (bean.getStatus_code() == 200
                                    && bean.getData() != null
                                    && bean.getData().getUserInfo() != null) {
                                tvUserZhanghao.setText("会员名称：" + bean.getData().getUserInfo().getUsername());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same cleanup as LoginActivity: this screen is removed from the shared list.
        ActivityStackManager.getInstance().finishActivity(this);
    }
}
