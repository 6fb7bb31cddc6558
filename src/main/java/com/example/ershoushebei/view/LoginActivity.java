/*
 * Login screen: it checks that both fields are filled, posts them to the login endpoint and, on a
 * 200 status, stores the returned token and closes. It also opens registration with type 1 or 2,
 * or the password reset screen. The activity registers itself in ActivityStackManager when
 * initData runs and leaves it in onDestroy, so finishAllActivity can close it.
 */
package com.example.ershoushebei.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.ershoushebei.R;
import com.example.ershoushebei.ToastUtil;
import com.example.ershoushebei.base.MyBaseActivity;
import com.example.ershoushebei.base.NETWORK;
import com.example.ershoushebei.utils.ActivityStackManager;
import com.example.ershoushebei.utils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MyBaseActivity {

    private EditText etUsername, etPsw;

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
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Runs during onCreate, through the base class calling initData, so the entry exists for
        // the screen's whole life until onDestroy removes it.
        ActivityStackManager.getInstance().addActivity(this);
        etUsername = findViewById(R.id.et_username);
        etPsw = findViewById(R.id.et_psw);
        findViewById(R.id.back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = etUsername.getText().toString();
                String password = etPsw.getText().toString();
                // The username is checked first, so with both fields empty only the member-name
                // prompt appears. Input of only spaces passes, because TextUtils.isEmpty rejects
                // only null or zero length.
                if (TextUtils.isEmpty(username)) {
                    ToastUtil.showToast(LoginActivity.this, "请输入会员名称");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(LoginActivity.this, "请输入密码");
                } else {
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("username", username);
                    httpParams.put("password", password);
                    login(httpParams);
                }
            }
        });
        //企业会员注册
        findViewById(R.id.tv_qiye_zhuce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ZhuCeActivity.class);
                // One screen serves both registration links; only the type extra differs, 1 here
                // and 2 below.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        //个人会员注册
        findViewById(R.id.tv_geren_zhuce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ZhuCeActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_forget_psw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPswActivity.class));
            }
        });
    }

    private void login(HttpParams httpParams) {
        OkGo.<String>post(NETWORK.LoginUrl)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        // Splits the reply into 3900-character chunks so that long bodies are
                        // logged in full.
                        LogUtils.showLargeLog(s, 3900, "登录");
                        try {
                            JSONObject object = new JSONObject(s);
                            // getInt throws JSONException if status_code is missing or not
                            // numeric, which skips both the token save and the toast.
                            if (object.getInt("status_code") == 200) {
                                String token = object.getJSONObject("data").getString("token");
                                // commit writes synchronously, so the token is stored before
                                // finish hands control back to the previous screen, which can then
                                // read it at once.
                                getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("token", token).commit();
                                LoginActivity.this.finish();
                            }
                            // Runs for every reply that parses, success or not, so the server's
                            // message is the only feedback. The toast still shows after finish
                            // because it is not tied to this window.
                            ToastUtil.showToast(LoginActivity.this, object.getString("message"));
                        } catch (JSONException e) {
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
        // Drops this screen's entry from the shared list; finish is called only if the activity is
        // not already finishing.
        ActivityStackManager.getInstance().finishActivity(this);
    }
}
