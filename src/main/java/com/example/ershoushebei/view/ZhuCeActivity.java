/*
 * Shows a member sign-up form whose fields and request parameters depend on an integer "type"
 * extra, then submits it to the server. initData binds the views, starts loading the top-level
 * area list and wires four listeners. Picking a top-level area in the AddressDialog calls
 * getAddressShi to load its sub-areas. The register button reads shengId and shiId, which the two
 * area callbacks set, to choose the submitted areaid. sendCode starts a 60-second lock on the send
 * button when the server accepts. zhuce stores the returned token, opens MineActivity and closes
 * the activities held by ActivityStackManager.
 */
package com.example.ershoushebei.view;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.ershoushebei.adapter.AddressCityAdapter;
import com.example.ershoushebei.base.MyBaseActivity;
import com.example.ershoushebei.base.NETWORK;
import com.example.ershoushebei.bean.CityBean;
import com.example.ershoushebei.utils.ActivityStackManager;
import com.example.ershoushebei.utils.AddressDialog;
import com.example.ershoushebei.utils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuCeActivity extends MyBaseActivity {

    private ImageView backTitle;
    private TextView tvTopTitle, tvCity;
    private TextView tvSend;
    private EditText etUsername, etPsw, etEmail, etGongsiName, etGongsiMobile, etUserZhenShiName, etUserMobile, etMobileCode;
    private Button btnLogin;
    /**
     * 0 when the extra is absent. Only 1 and 2 change the title, the company fields and "regid";
     * any other value sends no "regid".
     */
    private int type = 0;
    private AddressDialog dialog;
    /**
     * Top-level areas, loaded with parent areaid 0. The response list replaces this one, and its
     * selection flags are flipped in place.
     */
    private List<CityBean.DataBean.ListBean> shenglist = new ArrayList<>();
    private AddressCityAdapter shengAdapter;
    /**
     * Sub-areas of the chosen top-level area. Replaced on each non-empty response and cleared when
     * a response has none.
     */
    private List<CityBean.DataBean.ListBean> shilist = new ArrayList<>();
    private AddressCityAdapter shiAdapter;
    /**
     * Empty string means nothing is chosen. The register handler tests these values, not the text
     * shown in tvCity.
     */
    private String shengStr = "", shiStr = "", shengId = "", shiId = "";
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer timer;

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhu_ce;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initData() {
        // Registering here lets finishAllActivity close this screen after sign-up; onDestroy
        // removes it again.
        ActivityStackManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        backTitle = findViewById(R.id.back_title);
        tvTopTitle = findViewById(R.id.tv_top_title);
        tvSend = findViewById(R.id.tv_send);
        etUsername = findViewById(R.id.et_username);
        etPsw = findViewById(R.id.et_psw);
        etEmail = findViewById(R.id.et_email);
        etGongsiName = findViewById(R.id.et_gongsi_name);
        etGongsiMobile = findViewById(R.id.et_gongsi_mobile);
        etUserZhenShiName = findViewById(R.id.et_user_zhenshi_name);
        etUserMobile = findViewById(R.id.et_user_mobile);
        etMobileCode = findViewById(R.id.et_mobile_code);
        btnLogin = findViewById(R.id.btn_login);
        tvCity = findViewById(R.id.tv_city);
        dialog = new AddressDialog(this);
        // Type 1 keeps the company name and phone fields visible; type 2 hides them, so its branch
        // in the register handler never reads them.
        if (type == 1) {
            tvTopTitle.setText("企业会员");
        } else if (type == 2) {
            tvTopTitle.setText("个人会员");
            etGongsiName.setVisibility(View.GONE);
            etGongsiMobile.setVisibility(View.GONE);
        }


        HttpParams httpParams = new HttpParams();
        // areaid 0 asks for the root level of the area tree. The reply builds shengAdapter
        // asynchronously.
        httpParams.put("areaid", 0);
        getAddress(httpParams);

        //选择地区
        tvCity.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.show();
                // The top-level adapter is attached only until an area is chosen. If the area
                // request has not returned yet, shengAdapter is still null and the dialog list
                // shows nothing.
                if (TextUtils.isEmpty(shengId)) {
                    dialog.shengRecycler.setAdapter(shengAdapter);
                }
            }
        });

        backTitle.setOnClickListener(v -> {
            finish();
        });

        //发送验证码
        tvSend.setOnClickListener(v -> {
            String mobile = etUserMobile.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.showToast(this, "请输入手机号");
            } else {
                HttpParams httpParams1 = new HttpParams();
                httpParams1.put("mobile", mobile);
                // The server requires the mobile number; send_type is always 1 on this screen.
                httpParams1.put("send_type", 1);
                sendCode(httpParams1);
            }
        });

        //注册
        btnLogin.setOnClickListener(v -> {
            String name = etUsername.getText().toString();//用户名
            String psw = etPsw.getText().toString();//密码
            String email = etEmail.getText().toString();//邮箱
            String userMobile = etUserMobile.getText().toString();//手机号
            String zhenshiName = etUserZhenShiName.getText().toString();//真实姓名
            String mobileCode = etMobileCode.getText().toString();//手机验证码
            String gongsiName = etGongsiName.getText().toString();//公司名称
            String gongsiMobile = etGongsiMobile.getText().toString();//公司电话

            HttpParams httpParams1 = new HttpParams();
            // Company-only checks run before the shared ones and return early. For type 1 a
            // missing company name is reported before a missing user name.
            if (type == 1) {
                httpParams1.put("regid", 6);
                if (TextUtils.isEmpty(gongsiName)) {
                    ToastUtil.showToast(this, "请输入公司名称");
                    return;
                } else if (TextUtils.isEmpty(gongsiMobile)) {
                    ToastUtil.showToast(this, "请输入公司电话");
                    return;
                } else {
                    httpParams1.put("company", gongsiName);
                    httpParams1.put("telephone", gongsiMobile);
                }
            } else if (type == 2) {
                httpParams1.put("regid", 5);
            }
            // Fields are checked in screen order, so only the first empty one is toasted and
            // nothing is sent.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(this, "请输入会员名称");
            } else if (TextUtils.isEmpty(psw)) {
                ToastUtil.showToast(this, "请输入密码");
            } else if (TextUtils.isEmpty(email)) {
                ToastUtil.showToast(this, "请输入电子邮件");
            } else if (TextUtils.isEmpty(userMobile)) {
                ToastUtil.showToast(this, "请输入手机号码");
            } else if (TextUtils.isEmpty(zhenshiName)) {
                ToastUtil.showToast(this, "请输入真实姓名");
            } else if (TextUtils.isEmpty(mobileCode)) {
                ToastUtil.showToast(this, "请输入短信验证码");
            } else if (TextUtils.isEmpty(shengId) && TextUtils.isEmpty(shiId)) {
                ToastUtil.showToast(this, "请选择地区");
            } else {
                httpParams1.put("username", name);
                httpParams1.put("password", psw);
                httpParams1.put("email", email);
                httpParams1.put("mobile", userMobile);
                httpParams1.put("truename", zhenshiName);
                httpParams1.put("mobile_code", mobileCode);
                // The deeper choice wins. For example, with shengId "10" and shiId "1001" the
                // request sends 1001; with shiId "" it sends 10.
                if (!TextUtils.isEmpty(shiId)) {
                    httpParams1.put("areaid", shiId);
                } else {
                    httpParams1.put("areaid", shengId);
                }

                zhuce(httpParams1);
            }

        });
    }

    private void sendCode(HttpParams httpParams) {
        // GET request. The countdown starts only when status_code is 200.
        OkGo.<String>get(NETWORK.SendCode).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                LogUtils.showLargeLog(result, 3900, "发送验证码");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status_code") == 200) {
                        //倒计时
                        timer = new CountDownTimer(1000 * 60, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tvSend.setBackground(getResources().getDrawable(R.drawable.send_code_bg_hui));
                                tvSend.setEnabled(false);
                                tvSend.setText((millisUntilFinished / 1000) + "秒");
                            }

                            @Override
                            public void onFinish() {
                                tvSend.setBackground(getResources().getDrawable(R.drawable.send_code_bg));
                                tvSend.setEnabled(true);
                                tvSend.setText("发送");
                            }
                        }.start();
                    }
                    // The server message is shown whether or not the status is 200. A body that is
                    // not valid JSON, or lacks these keys, is only logged.
                    ToastUtil.showToast(ZhuCeActivity.this, jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void zhuce(HttpParams httpParams) {
        // POST with the parameters the register handler gathered.
        OkGo.<String>post(NETWORK.ZhuceUrl).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                LogUtils.showLargeLog(result, 3900, "注册");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status_code") == 200) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // The token comes from data.token and is saved before navigation, so
                        // MineActivity can read it from "user_info".
                        String token = jsonObject1.getString("token");//注册成功后的token（保存在本地）
                        setSharedPreference(token);
                        Intent intent = new Intent(ZhuCeActivity.this, MineActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                        // finish ends this screen, then finishAllActivity closes every other
                        // activity registered with the stack manager.
                        ActivityStackManager.getInstance().finishAllActivity();
                    }
                    ToastUtil.showToast(ZhuCeActivity.this, jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存数据
     *
     * @param token
     */
    public void setSharedPreference(String token) {
        // Private preferences file shared with any code that reads "user_info"/"token".
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE); // user_info为存储的文件名称
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("token", token);
        // commit writes synchronously and returns before the activity switch happens.
        edit.commit();
    }

    private void getAddress(HttpParams httpParams) {
        OkGo.<String>get(NETWORK.GetAddress).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                LogUtils.showLargeLog(result, 3900, "省");
                try {
                    // The broad catch also covers Gson failures and a null parse result from an
                    // empty body, so a bad reply leaves shengAdapter null.
                    CityBean cityBean = new Gson().fromJson(result, CityBean.class);
                    if (cityBean.getStatus_code() == 200) {
                        if (cityBean.getData() != null) {
                            // An empty or missing list builds no adapter, so the dialog has
                            // nothing to show.
                            if (cityBean.getData().getList() != null && cityBean.getData().getList().size() > 0) {
                                shenglist = cityBean.getData().getList();
                                shengAdapter = new AddressCityAdapter(ZhuCeActivity.this, shenglist);
                                shengAdapter.onSelectItem(new AddressCityAdapter.OnItemInterface() {
                                    @Override
                                    public void onItem(int outpos) {
                                        // Single selection: only the tapped row is marked, every
                                        // other row is cleared, and notifyDataSetChanged then
                                        // redraws the marks.
                                        for (int j = 0; j < shenglist.size(); j++) {
                                            if (outpos == j) {
                                                shenglist.get(j).setSelected(true);
                                            } else {
                                                shenglist.get(j).setSelected(false);
                                            }
                                        }
                                        shengStr = shenglist.get(outpos).getAreaname();
                                        shengId = shenglist.get(outpos).getAreaid();
                                        // Clearing the sub-area on every top-level pick prevents a
                                        // city from an earlier province being sent with the new
                                        // one.
                                        shiStr = "";
                                        shiId = "";
                                        tvCity.setText(shengStr);

                                        HttpParams httpParams = new HttpParams();
                                        httpParams.put("areaid", shenglist.get(outpos).getAreaid());
                                        // Sub-areas are requested by the chosen area's id. The
                                        // reply decides whether the sub-area column appears.
                                        getAddressShi(httpParams);
                                        shengAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same endpoint as getAddress, with a non-zero parent id. A new adapter is attached
     * to dialog.shiRecycler on each non-empty reply.
     */
    private void getAddressShi(HttpParams httpParams) {
        OkGo.<String>get(NETWORK.GetAddress).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                LogUtils.showLargeLog(result, 3900, "市");
                try {
                    CityBean cityBean = new Gson().fromJson(result, CityBean.class);
                    if (cityBean.getStatus_code() == 200) {
                        if (cityBean.getData() != null) {
                            if (cityBean.getData().getList() != null) {
                                if (cityBean.getData().getList().size() > 0) {
                                    shilist = cityBean.getData().getList();
                                    // The sub-area column is shown only when the chosen area has
                                    // children.
                                    dialog.linearShi.setVisibility(View.VISIBLE);
                                    shiAdapter = new AddressCityAdapter(ZhuCeActivity.this, shilist);
                                    dialog.shiRecycler.setAdapter(shiAdapter);
                                    shiAdapter.onSelectItem(new AddressCityAdapter.OnItemInterface() {
                                        @Override
                                        public void onItem(int outpos) {
                                            for (int j = 0; j < shilist.size(); j++) {
                                                if (outpos == j) {
                                                    shilist.get(j).setSelected(true);
                                                } else {
                                                    shilist.get(j).setSelected(false);
                                                }
                                            }
                                            shiStr = shilist.get(outpos).getAreaname();
                                            shiId = shilist.get(outpos).getAreaid();
                                            // The label joins both names, for example "A-B". A
                                            // top-level pick alone shows just "A".
                                            tvCity.setText(shengStr + "-" + shiStr);
                                            shiAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    // When an area has no children, the sub-area state is reset
                                    // and the column is hidden, so registration falls back to
                                    // shengId.
                                    shiStr = "";
                                    shiId = "";
                                    dialog.linearShi.setVisibility(View.GONE);
                                    shilist.clear();
                                }

                            } else {
                                // Same reset as the empty-list case, for a reply whose list is
                                // null.
                                shiStr = "";
                                shiId = "";
                                dialog.linearShi.setVisibility(View.GONE);
                                shilist.clear();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int isTranslucentStatus() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching tvSend after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        // Drops this activity from the stack manager so it is no longer held there.
        ActivityStackManager.getInstance().finishActivity(this);
    }
}
