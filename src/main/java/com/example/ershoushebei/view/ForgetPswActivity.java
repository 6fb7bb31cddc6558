/*
 * Password-recovery screen where the user enters a phone number, an SMS code and a new password
 * twice, and which calls two endpoints through OkGo. The send button sends a GET to
 * NETWORK.SendCode and, when status_code is 200, starts a 60-second countdown that disables the
 * button. The confirm button checks the four fields and POSTs them to NETWORK.GetPsw, closing the
 * screen when status_code is 200. Both responses show the server's message as a toast whatever the
 * status. The activity adds itself to ActivityStackManager in initData, and in onDestroy it
 * cancels the countdown and passes itself to finishActivity.
 */
package com.example.ershoushebei.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ForgetPswActivity extends MyBaseActivity {

    private ImageView backTitle;
    private EditText etCode;
    private EditText etPhone;
    private EditText etPsw;
    private TextView tvSend;
    private Button btnOk;
    /**
     * Holds the running send-code countdown so that onDestroy can cancel it; it is null until the
     * first successful send.
     */
    private CountDownTimer timer;
    private EditText etQuerenPsw;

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
        return R.layout.activity_forget_psw;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // All view lookups and listeners are set up here, so the fields are usable only after
        // initData has run.
        ActivityStackManager.getInstance().addActivity(this);
        backTitle = findViewById(R.id.back_title);
        etCode = findViewById(R.id.et_code);
        etPhone = findViewById(R.id.et_phone);
        etPsw = findViewById(R.id.et_psw);
        tvSend = findViewById(R.id.tv_send);
        btnOk = findViewById(R.id.btn_ok);
        etQuerenPsw = findViewById(R.id.et_queren_psw);
        backTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = etPhone.getText().toString();
                String code = etCode.getText().toString();
                String password = etPsw.getText().toString();
                String password_con = etQuerenPsw.getText().toString();
                // Fields are checked in on-screen order and only the first empty one is reported.
                // For example, a filled phone with an empty code shows "请输入验证码" and sends nothing.
                // TextUtils.isEmpty treats only null or "" as empty, so input made only of spaces
                // passes.
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.showToast(ForgetPswActivity.this,"请输入手机号");
                }else if (TextUtils.isEmpty(code)){
                    ToastUtil.showToast(ForgetPswActivity.this,"请输入验证码");
                }else if (TextUtils.isEmpty(password)){
                    ToastUtil.showToast(ForgetPswActivity.this,"请输入新密码");
                }else if (TextUtils.isEmpty(password_con)){
                    ToastUtil.showToast(ForgetPswActivity.this,"请确认新密码");
                }else {
                    HttpParams params = new HttpParams();
                    params.put("mobile",phone);
                    params.put("mobile_code",code);
                    params.put("password",password);
                    // The two passwords are sent as password and password_con without being
                    // compared here.
                    params.put("password_con",password_con);
                    getPsw(params);
                }

            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = etPhone.getText().toString();
                // A phone number is the only field required before a code is requested.
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.showToast(ForgetPswActivity.this,"请输入手机号");
                }else {

                    HttpParams params = new HttpParams();
                    params.put("mobile", phone);
                    params.put("send_type", 4);
                    sendCode(params);
                }
            }
        });
    }

    private void getPsw(HttpParams params) {
        OkGo.<String>post(NETWORK.GetPsw)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        LogUtils.showLargeLog(body,3900,"找回密码");
                        try {
                            JSONObject object = new JSONObject(body);
                            // getInt throws JSONException if status_code is missing or not
                            // numeric; control then goes to the catch, which only prints the
                            // trace, and no toast appears.
                            int status_code = object.getInt("status_code");
                            if (status_code==200){
                                // finish() only schedules the close, so the toast below still runs
                                // with this activity as its context.
                                ForgetPswActivity.this.finish();
                            }
                            // This runs for any status, so after a non-200 reply the screen stays
                            // open and the server's message is the only feedback.
                            ToastUtil.showToast(ForgetPswActivity.this,object.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    private void sendCode(HttpParams params) {
        OkGo.<String>get(NETWORK.SendCode)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body().toString();
                        LogUtils.showLargeLog(body,3900,"发送验证码");
                        try {
                            JSONObject object = new JSONObject(body);
                            int status_code = object.getInt("status_code");
                            if (status_code==200){
                                // Counts down 60000 ms with a tick every 1000 ms. The label shows
                                // whole seconds by integer division, so 42700 ms left displays
                                // "42秒".
                                timer = new CountDownTimer(60000, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        tvSend.setBackground(getResources().getDrawable(R.drawable.send_code_bg_hui));
                                        // Disabling the button while counting blocks a second
                                        // request, so normally only one timer runs and the field
                                        // refers to it.
                                        tvSend.setEnabled(false);
                                        tvSend.setText(millisUntilFinished / 1000 + "秒");
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Restores the normal background, allows sending again and
                                        // resets the label.
                                        tvSend.setBackground(getResources().getDrawable(R.drawable.send_code_bg));
                                        tvSend.setEnabled(true);
                                        tvSend.setText("发送");
                                    }
                                }.start();
                            }
                            ToastUtil.showToast(ForgetPswActivity.this,object.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating tvSend after the activity is destroyed.
        if (timer!=null){
            timer.cancel();
        }
        ActivityStackManager.getInstance().finishActivity(this);
    }
}
