/*
 * Changes the user's password. The button checks the three fields in order, then posts the old
 * password, new password and confirmation with the stored token. A reply with status 200 closes
 * the screen, and the server's message is toasted for every reply that parses.
 */
package com.example.ershoushebei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.ershoushebei.R;
import com.example.ershoushebei.ToastUtil;
import com.example.ershoushebei.base.MyBaseActivity;
import com.example.ershoushebei.base.NETWORK;
import com.example.ershoushebei.utils.ActivityStackManager;
import com.example.ershoushebei.utils.LogUtils;
import com.example.ershoushebei.utils.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class XiuGaiMiMaActivity extends MyBaseActivity {

    private ImageView backTitle;
    private EditText etOldPsw,etNewPsw,etQuerenPsw;
    private Button btnOk;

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
        return R.layout.activity_xiu_gai_mi_ma;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Registers with the shared stack; onDestroy passes this activity to finishActivity.
        ActivityStackManager.getInstance().addActivity(this);
        backTitle = findViewById(R.id.back_title);
        etOldPsw = findViewById(R.id.et_old_psw);
        etNewPsw = findViewById(R.id.et_new_psw);
        etQuerenPsw = findViewById(R.id.et_queren_psw);
        btnOk = findViewById(R.id.btn_ok);
        backTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XiuGaiMiMaActivity.this.finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPsw = etOldPsw.getText().toString();
                String newPsw = etNewPsw.getText().toString();
                String querenPsw = etQuerenPsw.getText().toString();
                // Checking stops at the first failure, so only one toast appears. When the new
                // password is non-empty, an empty confirmation fails the equality test below, so
                // it needs no separate empty check.
                if (TextUtils.isEmpty(oldPsw)) {
                    ToastUtil.showToast(XiuGaiMiMaActivity.this, "请输入原密码");
                } else if (TextUtils.isEmpty(newPsw)) {
                    ToastUtil.showToast(XiuGaiMiMaActivity.this, "请输入新密码");
                } else if (!querenPsw.equals(newPsw)) {
                    ToastUtil.showToast(XiuGaiMiMaActivity.this, "请确认新密码");
                } else {
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("token", UserInfo.getToken(XiuGaiMiMaActivity.this));
                    httpParams.put("password", oldPsw);
                    httpParams.put("password_new", newPsw);
                    // The confirmation is sent as well, even though it already equals the new
                    // password.
                    httpParams.put("password_con", querenPsw);

                    submitData(httpParams);
                }
            }
        });
    }

    /**
     * Unlike the profile update, this request uses POST. On status 200, finish() runs before the
     * toast. A reply without status_code or message throws a JSONException, which is only printed,
     * so the user sees no message.
     */
    private void submitData(HttpParams httpParams) {
        OkGo.<String>post(NETWORK.XiuGaiMima)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        LogUtils.showLargeLog(s,3900,"");

                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("status_code") == 200) {
                                XiuGaiMiMaActivity.this.finish();
                            }
                            ToastUtil.showToast(XiuGaiMiMaActivity.this,object.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Hands the activity back to the stack manager after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().finishActivity(this);
    }
}
