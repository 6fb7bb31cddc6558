/*
 * Edits the signed-in user's profile. On start it fetches the profile to fill the form and loads
 * the first level of a two-level area picker shown in an AddressDialog. Picking a first-level area
 * fetches its second level and clears any earlier second-level pick, so shengId and shiId always
 * describe the latest choices. The gender picker and the profile reply both write the numeric sex
 * field. Saving checks email and real name, then sends all fields with the token and an areaid
 * from the picker or the stored profile; status 200 closes the screen.
 */
package com.example.ershoushebei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.ershoushebei.R;
import com.example.ershoushebei.ToastUtil;
import com.example.ershoushebei.adapter.AddressCityAdapter;
import com.example.ershoushebei.base.MyBaseActivity;
import com.example.ershoushebei.base.NETWORK;
import com.example.ershoushebei.bean.CityBean;
import com.example.ershoushebei.bean.UserBean;
import com.example.ershoushebei.utils.ActivityStackManager;
import com.example.ershoushebei.utils.AddressDialog;
import com.example.ershoushebei.utils.LogUtils;
import com.example.ershoushebei.utils.UserInfo;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataActivity extends MyBaseActivity {

    private ImageView backTitle;
    private RelativeLayout relativeSex,relativeCity;
    private TextView tvSex,tvCity,tvUserZhanghao,tvSaveBtn;
    private EditText etEmail,etUserName,etUserBumen,etUserZhiwei;
    private EditText etUserAddress,etYouzhengCode;
    private TextView etUserPhone;

    /**
     * Labels for the gender picker. The chosen index plus one is the gender code sent to the
     * server, so their order must match codes 1 and 2.
     */
    private ArrayList<String> sexlist = new ArrayList<>();
    /**
     * First-level area entries. Each successful top-level reply replaces the list, and clicks
     * change the entries' selected flags in place.
     */
    private List<CityBean.DataBean.ListBean> shenglist = new ArrayList<>();
    /**
     * Second-level entries for the current first-level pick. Each non-empty reply for that level
     * replaces the list.
     */
    private List<CityBean.DataBean.ListBean> shilist = new ArrayList<>();
    /**
     * Names of the current picks, used only to build the text in tvCity. An empty string means
     * nothing is picked at that level.
     */
    private String shengStr ="",shiStr ="";
    /**
     * Ids of the current picks. When both are empty the picker has not been used on this screen,
     * and the save handler falls back to areaid.
     */
    private String shengId ="",shiId="";
    private AddressCityAdapter shengAdapter,shiAdapter;
    private AddressDialog dialog;
 /**
  * Area id from the fetched profile, sent back unchanged when no new area is picked. It stays
  * empty until the profile request succeeds.
  */
 private String areaid = "";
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
        return R.layout.activity_user_data;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
    /**
     * Gender code sent on save. It is 1 or 2 from the picker or the profile, and 0 when the
     * profile holds any other value. It stays 1 until the profile loads.
     */
    private int sex = 1;
    @Override
    protected void initData() {
        // Registers with the shared activity stack. onDestroy hands this activity back to it.
        ActivityStackManager.getInstance().addActivity(this);
        backTitle = findViewById(R.id.back_title);
        relativeSex = findViewById(R.id.relative_sex);
        tvSex = findViewById(R.id.tv_sex);
        relativeCity = findViewById(R.id.relative_city);
        tvCity = findViewById(R.id.tv_city);
        tvUserZhanghao = findViewById(R.id.tv_user_zhanghao);
        tvSaveBtn = findViewById(R.id.tv_save_btn);
        etEmail = findViewById(R.id.et_email);
        etUserName = findViewById(R.id.et_user_name);
        etUserAddress = findViewById(R.id.et_user_address);
        etYouzhengCode = findViewById(R.id.et_youzheng_code);
        etUserPhone = findViewById(R.id.et_user_phone);
        etUserBumen = findViewById(R.id.et_user_bumen);
        etUserZhiwei = findViewById(R.id.et_user_zhiwei);
        // The list is cleared before filling so that a repeated initData does not add the two
        // labels twice.
        sexlist.clear();
        sexlist.add("先生");
        sexlist.add("女士");
        // One dialog serves both levels. Its recyclers get their adapters as the area replies
        // arrive.
        dialog = new AddressDialog(this);
        backTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDataActivity.this.finish();
            }
        });
        relativeSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSex();
            }
        });
        relativeCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.show();
                    // The first-level adapter is attached here only while no first-level pick
                    // exists; after a pick, the dialog keeps the adapters set earlier.
                    // shengAdapter stays null until the top-level reply arrives, so what is
                    // attached depends on that request having finished.
                    if (TextUtils.isEmpty(shengId)) {
                        dialog.shengRecycler.setAdapter(shengAdapter);
                    }
                }
            }
        });
        // Department and position are optional. Only email and real name block the request, and
        // they are checked in that order, so only the first missing field is reported.
        tvSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etEmail.getText().toString();
                String username = etUserName.getText().toString();
final String department = etUserBumen.getText().toString();
final String career = etUserZhiwei.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showToast(UserDataActivity.this,"请输入电子邮箱");

                } else if (TextUtils.isEmpty(username)) {
                    ToastUtil.showToast(UserDataActivity.this,"请输入真实姓名");

                }
                else {
                  HttpParams httpParams = new HttpParams();

                  httpParams.put("token", UserInfo.getToken(UserDataActivity.this));
                  httpParams.put("email", email);
                  httpParams.put("truename", username);
                  // This is 0 when the profile held an unrecognised gender and the picker was not
                  // used.
                  httpParams.put("gender", sex);
                  // No new selection: keep the stored area; otherwise prefer the city over the province
                  if (TextUtils.isEmpty(shengId) && TextUtils.isEmpty(shiId)) {
                    httpParams.put("areaid", areaid);
                  } else {
                    // Example: picking a province and then a city sends the city id. Picking only
                    // a province, or a province whose city list came back empty, sends the
                    // province id.
                    if (!TextUtils.isEmpty(shiId)) {
                      httpParams.put("areaid", shiId);
                    } else {
                      httpParams.put("areaid", shengId);
                    }
                  }

                  httpParams.put("department", department);
                  httpParams.put("career", career);

                  submitData(httpParams);
                }
            }
        });
        // The profile request and the area request run independently. The list returned for areaid
        // 0 is treated as the first level.
        getData();
        HttpParams httpParams = new HttpParams();
        httpParams.put("areaid", 0);
        getAddress(httpParams);

    }

    /**
     * Sends the profile update as a GET with the params in the query. On status 200, finish() is
     * called before the toast, and the server message is toasted on both success and failure. If
     * status_code or message is missing, a JSONException is only printed and no toast appears.
     */
    private void submitData(HttpParams httpParams) {
        OkGo.<String>get(NETWORK.XiuGaiData)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        LogUtils.showLargeLog(s,3900,"修改资料");

                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("status_code") == 200) {
                                UserDataActivity.this.finish();
                            }
                            ToastUtil.showToast(UserDataActivity.this,object.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the profile by token and copies its fields into the form. Fields are filled only
     * when the status is 200 and user info is present; otherwise the defaults stay. Any exception
     * while parsing or binding is caught and printed, and fields already set before it keep their
     * values.
     */
    private void getData() {
        OkGo.<String>get(NETWORK.GetInfo)
                .params("token",UserInfo.getToken(UserDataActivity.this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        LogUtils.showLargeLog(s,3900,"个人资料");

                        try {
                            Gson gson = new Gson();
                            UserBean bean = gson.fromJson(s,UserBean.class);
                            if (bean.getStatus_code() == 200
                                    && bean.getData() != null
                                    && bean.getData().getUserInfo() != null) {
                                tvUserZhanghao.setText(bean.getData().getUserInfo().getUsername());
                                etEmail.setText(bean.getData().getUserInfo().getEmail());
                                etUserName.setText(bean.getData().getUserInfo().getTruename());
                                // Example: "2" shows the second label and sets sex to 2. "0", or
                                // any other string, shows the fallback label and sets sex to 0.
                                if (bean.getData().getUserInfo().getGender().equals("1")) {
                                    tvSex.setText("先生");
                                    sex = 1;
                                } else if (bean.getData().getUserInfo().getGender().equals("2")) {
                                    tvSex.setText("女士");
                                    sex = 2;
                                } else {
                                    tvSex.setText("无");
                                    sex = 0;
                                }
                                // Keeps the stored area so that saving without touching the picker
                                // leaves it unchanged.
                                areaid = bean.getData().getUserInfo().getAreaid();
                                tvCity.setText(bean.getData().getUserInfo().getAreaName());
                                etUserPhone.setText(bean.getData().getUserInfo().getMobile());
                                etUserBumen.setText(bean.getData().getUserInfo().getDepartment());
                                etUserZhiwei.setText(bean.getData().getUserInfo().getCareer());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the areas under the given parent id and builds the first-level adapter from them. A
     * non-200 reply or an empty list leaves shengAdapter unset. The adapter is only built here; it
     * reaches the dialog when the area row is tapped.
     */
    private void getAddress(HttpParams httpParams) {
        OkGo.<String>get(NETWORK.GetAddress)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        LogUtils.showLargeLog(s,3900,"省");

                        try {
                            Gson gson = new Gson();
                            CityBean bean = gson.fromJson(s,CityBean.class);
                            if (bean.getStatus_code() == 200
                                    && bean.getData() != null
                                    && bean.getData().getList() != null
                                    && bean.getData().getList().size() > 0) {
                                shenglist = bean.getData().getList();
                                shengAdapter = new AddressCityAdapter(UserDataActivity.this, shenglist);
                                shengAdapter.onSelectItem(new AddressCityAdapter.OnItemInterface() {
                                    @Override
                                    public void onItem(int outpos) {
                                        // Single selection: only the tapped row is flagged and
                                        // every other row is cleared.
                                        for (int i = 0; i < shenglist.size(); i++) {
                                            if (outpos == i) {
                                                shenglist.get(i).setSelected(true);
                                            } else  {
                                                shenglist.get(i).setSelected(false);
                                            }
                                        }
                                        shengStr = shenglist.get(outpos).getAreaname();

                                        shengId = shenglist.get(outpos).getAreaid();

                                        // A new first-level pick cancels the earlier second-level
                                        // pick. If the user saves before the city list returns,
                                        // the province id is sent.
                                        shiStr = "";
                                        shiId = "";
                                        tvCity.setText(shengStr);

                                        HttpParams httpParams = new HttpParams();
                                        httpParams.put("areaid", shenglist.get(outpos).getAreaid());

                                        getAddressShi(httpParams);
                                        // Redraws the list so the new selection flags show.
                                        shengAdapter.notifyDataSetChanged();
                                    }
                                });
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the second level for the chosen first-level id. A non-empty list shows the
     * second-level section, shows the dialog and attaches a new adapter. An empty or missing list
     * hides the section and clears the second-level pick, so saving sends the first-level id. A
     * non-200 reply changes nothing.
     */
    private void getAddressShi(HttpParams httpParams) {

        OkGo.<String>get(NETWORK.GetAddress)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        LogUtils.showLargeLog(s,3900,"市");
                        try {
                            Gson gson = new Gson();
                            CityBean bean = gson.fromJson(s,CityBean.class);
                            if (bean.getStatus_code() == 200
                                    && bean.getData() != null) {

                                if (bean.getData().getList() != null) {
                                    if (bean.getData().getList().size() > 0) {
                                        shilist = bean.getData().getList();
                                        dialog.linearShi.setVisibility(View.VISIBLE);
                                        shiAdapter = new AddressCityAdapter(UserDataActivity.this, shilist);
                                        dialog.show();
                                        dialog.shiRecycler.setAdapter(shiAdapter);
                                        shiAdapter.onSelectItem(new AddressCityAdapter.OnItemInterface() {
                                            @Override
                                            public void onItem(int outpos) {
                                                // Same single-selection rule as the first level.
                                                for (int i = 0; i < shilist.size(); i++) {
                                                    if (outpos == i) {
                                                        shilist.get(i).setSelected(true);
                                                    } else  {
                                                        shilist.get(i).setSelected(false);
                                                    }
                                                }
                                                shiStr = shilist.get(outpos).getAreaname();

                                                shiId = shilist.get(outpos).getAreaid();

                                                // Example: first-level name A and second-level name
                                                // B display as "A-B".
                                                tvCity.setText(shengStr + "-" + shiStr);

                                                shiAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    } else {
                                        // No sub-areas exist, so the first-level pick alone
                                        // describes the area.
                                        shiStr = "";
                                        shiId = "";
                                        dialog.linearShi.setVisibility(View.GONE);
                                    }
                                } else {
                                    shiStr = "";
                                    shiId = "";
                                    dialog.linearShi.setVisibility(View.GONE);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a new one-column picker from sexlist on every tap.
     */
    private void showSex () {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(UserDataActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = sexlist.get(options1).toString();
                tvSex.setText(tx);
                // Example: choosing the second label gives options1 = 1, so sex becomes 2, the
                // same code the profile reply uses.
                sex = options1+1;
            }
        }).build();
        pvOptions.setPicker(sexlist);
        pvOptions.show();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and mirrors the registration in initData.
        ActivityStackManager.getInstance().finishActivity(this);
    }
}
