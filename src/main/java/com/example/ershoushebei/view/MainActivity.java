/*
 * The home screen of the app. On start it makes four network requests in parallel: one for the
 * home page and one for each of three listing feeds. The home response fills the banner carousel,
 * a navigation grid, two category grids and the default sell list. The three feed results are only
 * stored until one of the four tab labels is tapped. That tap swaps the adapter of a single shared
 * list. A WebView is loaded with the stored token in its address. Any 401 reply clears that token
 * and reloads the WebView with the logout address. The screen also checks the server version and
 * starts an APK download when it is newer. It shows a privacy notice until the user agrees, and
 * the back key must be pressed twice to exit.
 */
package com.example.ershoushebei.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ershoushebei.R;
import com.example.ershoushebei.ToastUtil;
import com.example.ershoushebei.adapter.FeipinClassAdapter;
import com.example.ershoushebei.adapter.HomeClassAdapter;
import com.example.ershoushebei.adapter.HomeContextAdapter;
import com.example.ershoushebei.adapter.HomeContextAdapter2;
import com.example.ershoushebei.adapter.LoopAdapter;
import com.example.ershoushebei.adapter.MainClassAdapter;
import com.example.ershoushebei.base.MyBaseActivity;
import com.example.ershoushebei.base.NETWORK;
import com.example.ershoushebei.bean.HomeBean;
import com.example.ershoushebei.bean.HomeBottomBean;
import com.example.ershoushebei.bean.HomeClassBean;
import com.example.ershoushebei.bean.VersionBean;
import com.example.ershoushebei.utils.APKVersionCodeUtils;
import com.example.ershoushebei.utils.GsonUtil;
import com.example.ershoushebei.utils.LogUtils;
import com.example.ershoushebei.utils.UpdateApkUitl;
import com.example.ershoushebei.utils.UserInfo;
import com.example.ershoushebei.utils.WenXinTishiDialog;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The overridden MyBaseActivity methods supply the layout id, the status-bar value and the
 * event-bus flag. All view lookup and loading happens in initData, while initView and
 * getBundleExtras stay empty.
 */
public class MainActivity extends MyBaseActivity {

    private RollPagerView rollPagerView;
    private List<HomeClassBean> beans = new ArrayList<>();
    /**
     * Shows the mobile site with the current token appended. setData reconfigures it and reloads
     * it when the session ends.
     */
    private WebView testWebview;
    /**
     * A single list shared by the four tab labels, which replace its adapter. It holds
     * contextAdapter for the sell list, or a fresh HomeContextAdapter2 for each of the other three
     * lists.
     */
    private RecyclerView contextRecycler;
    private RecyclerView classRecycler;
    private RecyclerView contentRecycler;
    private RecyclerView feipinRecycler;
    private ImageView imgSearch;
    private LinearLayout linearKefu;
    /**
     * These three lists start empty. getList replaces each one with the server list when its
     * matching request returns a non-empty result, and the tab clicks read them.
     */
    private List<HomeBottomBean.DataBean.ListBean> qiugou = new ArrayList<>();
    private List<HomeBottomBean.DataBean.ListBean> paimai = new ArrayList<>();
    private List<HomeBottomBean.DataBean.ListBean> zichan = new ArrayList<>();
    private List<Map<String, Object>> dataList;  //获取分类
    private List<Map<String, Object>> dataList2;  //获取分类
    private SimpleAdapter simAdapter1;
    private SimpleAdapter simAdapter2;
    private TextView tvGongying;
    private TextView tvQiugou;
    private TextView tvPaimai;
    private TextView tvChuzhi;
    /**
     * Built from the home response's sell list and kept, so the first tab can restore it without
     * another request. It stays null if that list was absent or empty.
     */
    private HomeContextAdapter contextAdapter;
    private HomeContextAdapter2 contextAdapter2;
    private LinearLayout linearMine;
    /**
     * Assigned to the current activity in initData so other code can reach it statically. It is
     * never cleared in this class.
     */
    public static MainActivity instance;

    @Override
    protected int isTranslucentStatus() {
        return 0;
    }

    @Override
    protected boolean isNeedEventBus() {
        // No event-bus registration is requested for this screen.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Views must be looked up and their layout managers attached before the requests below.
        // Those callbacks set adapters on these recyclers and read these fields.
        instance = this;
        rollPagerView = findViewById(R.id.rollPagerView);
        tvGongying = findViewById(R.id.tv_gongying);
        tvQiugou = findViewById(R.id.tv_qiugou);
        tvPaimai = findViewById(R.id.tv_paimai);
        tvChuzhi = findViewById(R.id.tv_chuzhi);
        contextRecycler = findViewById(R.id.context_recycler);
        classRecycler = findViewById(R.id.class_recycler);
        imgSearch = findViewById(R.id.image_search);
        linearKefu = findViewById(R.id.linear_kefu);
        linearMine = findViewById(R.id.linear_mine);
        testWebview = findViewById(R.id.test_webview);
        contentRecycler = findViewById(R.id.content_recycler);
        feipinRecycler = findViewById(R.id.feipin_recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contextRecycler.setLayoutManager(linearLayoutManager);

        // Four columns for the navigation entries from the home response.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        classRecycler.setLayoutManager(gridLayoutManager);

        // Five columns for the first category grid. The second grid below uses the same layout.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 5);
        gridLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecycler.setLayoutManager(gridLayoutManager1);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 5);
        gridLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        feipinRecycler.setLayoutManager(gridLayoutManager2);
        // Nested scrolling is turned off for both category grids, so they don't take part in
        // nested scrolling with an enclosing view.
        contentRecycler.setNestedScrollingEnabled(false);
        feipinRecycler.setNestedScrollingEnabled(false);

        dataList = new ArrayList<>();
        dataList2 = new ArrayList<>();
        // The home request and the three feed requests run concurrently, so their callbacks can
        // arrive in any order. Only the home callback touches visible content directly.
        netWork();
        getList(NETWORK.Qiugou);
        getList(NETWORK.PaiMai);
        getList(NETWORK.ZiChan);
        setWebview();
        onItemClick();
        getBanben();
        // showTishi's agree button writes isTongyi to the user_info preferences. The notice is
        // shown whenever this lookup of that key returns false.
        if (!UserInfo.getBoolean(MainActivity.this, "isTongyi")) {
            showTishi();
        }
    }

    /**
     * 隐私政策提示：同意后不再提示，不同意退出
     */
    private void showTishi() {
        // The dialog's buttons are public fields, so their listeners are attached after show().
        // Agreeing stores the flag and closes the dialog; declining closes it and finishes this
        // activity.
        final WenXinTishiDialog tishiDialog = new WenXinTishiDialog(MainActivity.this);
        tishiDialog.show();
        tishiDialog.tv_btn_tongyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before the dialog disappears.
                getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("isTongyi", true).commit();
                tishiDialog.dismiss();
            }
        });
        tishiDialog.tv_btn_butongyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tishiDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Runs on every return to the screen. With a non-empty token it asks the server for user info,
     * and a 401 there logs the user out; with no token nothing is sent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(UserInfo.getToken(MainActivity.this))) {
            getData();
        }
    }

    /**
     * Loads the site with the token and hidden_footer=1 as query parameters. The token is read
     * once here, so a later login doesn't change this page unless something reloads it.
     */
    private void setWebview() {
        testWebview.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps every link navigation
                // inside the WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        testWebview.loadUrl("http://www.trade-portal.example/mobile/?token=" + UserInfo.getToken(MainActivity.this) + "&hidden_footer=1");
    }

    /**
     * 网络请求
     */
    private void netWork() {
        // Fetches the home payload and fills each section independently. Any section that is null
        // or empty is skipped, so its view keeps whatever adapter it already had.
        OkGo.<String>get(NETWORK.Home).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body().toString();
                LogUtils.showLargeLog(s, 3900, "首页");
                // A malformed body, or an empty one for which Gson returns null, ends in an
                // exception. It is caught here and only printed, so the screen stays unchanged.
                try {
                    HomeBean bean = new Gson().fromJson(s, HomeBean.class);
                    // Only 200 and 401 are acted on; any other status code is silently ignored.
                    if (bean.getStatus_code() == 200) {
                        if (bean.getData() != null) {
                            if (bean.getData().getBanner_list() != null
                                    && bean.getData().getBanner_list().size() > 0) {
                                setBanner(bean.getData().getBanner_list());
                            }
                            if (bean.getData().getNav_list() != null
                                    && bean.getData().getNav_list().size() > 0) {
                                HomeClassAdapter adapter = new HomeClassAdapter(MainActivity.this, bean.getData().getNav_list());
                                classRecycler.setAdapter(adapter);
                            }
                            if (bean.getData().getCategory_list1() != null
                                    && bean.getData().getCategory_list1().size() > 0) {
                                MainClassAdapter adapter = new MainClassAdapter(MainActivity.this, R.layout.main_class_layout, bean.getData().getCategory_list1());
                                contentRecycler.setAdapter(adapter);
                            }
                            if (bean.getData().getCategory_list2() != null
                                    && bean.getData().getCategory_list2().size() > 0) {
                                FeipinClassAdapter adapter = new FeipinClassAdapter(MainActivity.this, R.layout.main_class_layout, bean.getData().getCategory_list2());
                                feipinRecycler.setAdapter(adapter);
                            }
                            if (bean.getData().getSell_list() != null
                                    && bean.getData().getSell_list().size() > 0) {
                                // Stored in contextAdapter, not just set, so the first tab can
                                // bring this list back later.
                                contextAdapter = new HomeContextAdapter(MainActivity.this, R.layout.home_context_adapter_layout, bean.getData().getSell_list());
                                contextRecycler.setAdapter(contextAdapter);
                            }
                        }
                    } else if (bean.getStatus_code() == 401) {
                        ToastUtil.showToast(MainActivity.this, bean.getMessage());
                        // A 401 empties the saved token and then calls setData(1), which reloads
                        // the WebView with the logout address.
                        setSharedPreference("");
                        setData(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Overwrites the token key in the user_info preferences with a synchronous commit. Inside this
     * class it is only called with an empty string after a 401.
     */
    public void setSharedPreference(String token) {
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        editor.commit();
    }

    /**
     * Configures the banner carousel and attaches every click listener on the screen. It depends
     * on the views found earlier in initData.
     */
    private void onItemClick() {
        //设置播放时间间隔
        rollPagerView.setPlayDelay(3000);
        //设置动画
        rollPagerView.setAnimationDurtion(3000);
        //设置圆点指示器颜色
        rollPagerView.setHintView(new ColorPointHintView(this, Color.parseColor("#DE373D"), Color.parseColor("#393939")));
        rollPagerView.setFocusable(true);
        rollPagerView.setFocusableInTouchMode(true);
        rollPagerView.requestFocus();
        rollPagerView.requestFocusFromTouch();

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebActivity on the site's search page, passed under the url extra.
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("url", "http://www.trade-portal.example/mobile/search.php?ok=1&wd=&action=mod5");
                startActivity(intent);
            }
        });
        linearMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token leads to LoginActivity; any stored token leads to MineActivity.
                if (TextUtils.isEmpty(UserInfo.getToken(MainActivity.this))) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, MineActivity.class);
                    startActivity(intent);
                }
            }
        });
        linearKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. If no app handles the intent, the resulting exception is
                // caught and printed.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + "0300-5550100");
                    intent.setData(data);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvGongying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab first resets all four labels to the unselected style, then highlights
                // itself with white text on the red background.
                initTvView();
                tvGongying.setTextColor(getResources().getColor(R.color.color_ffffff));
                tvGongying.setBackgroundResource(R.drawable.bg_red);
                // Reuses the sell adapter from the home response. If that list never arrived, the
                // list keeps whatever adapter it showed before.
                if (contextAdapter != null) {
                    contextRecycler.setAdapter(contextAdapter);
                }
            }
        });
        tvQiugou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTvView();
                tvQiugou.setTextColor(getResources().getColor(R.color.color_ffffff));
                tvQiugou.setBackgroundResource(R.drawable.bg_red);
                // A new adapter is built on each tap from the list getList stored. If that feed
                // came back empty or hasn't arrived yet, the label is highlighted but the list
                // still shows the previous tab's rows.
                if (qiugou != null && qiugou.size() > 0) {
                    contextAdapter2 = new HomeContextAdapter2(MainActivity.this, R.layout.home_context_adapter_layout, qiugou);
                    contextRecycler.setAdapter(contextAdapter2);
                }
            }
        });
        tvPaimai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTvView();
                tvPaimai.setTextColor(getResources().getColor(R.color.color_ffffff));
                tvPaimai.setBackgroundResource(R.drawable.bg_red);
                // Same as the qiugou tab, using the paimai list.
                if (paimai != null && paimai.size() > 0) {
                    contextAdapter2 = new HomeContextAdapter2(MainActivity.this, R.layout.home_context_adapter_layout, paimai);
                    contextRecycler.setAdapter(contextAdapter2);
                }
            }
        });
        tvChuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTvView();
                tvChuzhi.setTextColor(getResources().getColor(R.color.color_ffffff));
                tvChuzhi.setBackgroundResource(R.drawable.bg_red);
                // Same as the qiugou tab, using the zichan list.
                if (zichan != null && zichan.size() > 0) {
                    contextAdapter2 = new HomeContextAdapter2(MainActivity.this, R.layout.home_context_adapter_layout, zichan);
                    contextRecycler.setAdapter(contextAdapter2);
                }
            }
        });

    }

    /**
     * Shared loader for the three feeds. The url argument selects the endpoint, and the callback
     * compares it against the NETWORK constants to choose which field receives the result.
     */
    private void getList(String url) {
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body().toString();
                LogUtils.showLargeLog(s, 3900, "首页bottom");
                try {
                    HomeBottomBean bottomBean = new Gson().fromJson(s, HomeBottomBean.class);
                    if (bottomBean.getStatus_code() == 200) {
                        if (bottomBean.getData() != null) {
                            // Any 200 response with a data object makes the list visible, even
                            // when that feed's list turns out to be empty.
                            contextRecycler.setVisibility(View.VISIBLE);
                            if (bottomBean.getData().getList() != null && bottomBean.getData().getList().size() > 0) {
                                // The field is replaced by the parsed list. A feed that arrives
                                // after its tab was tapped only appears when the tab is tapped
                                // again.
                                if (url.equals(NETWORK.Qiugou)) qiugou = bottomBean.getData().getList();
                                if (url.equals(NETWORK.PaiMai)) paimai = bottomBean.getData().getList();
                                if (url.equals(NETWORK.ZiChan)) zichan = bottomBean.getData().getList();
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
     * Puts all four tab labels back to grey text on the outlined background. Each click listener
     * calls this first and then restyles its own label.
     */
    private void initTvView() {
        tvGongying.setTextColor(getResources().getColor(R.color.color_333333));
        tvGongying.setBackgroundResource(R.drawable.bg_huixian);
        tvQiugou.setTextColor(getResources().getColor(R.color.color_333333));
        tvQiugou.setBackgroundResource(R.drawable.bg_huixian);
        tvPaimai.setTextColor(getResources().getColor(R.color.color_333333));
        tvPaimai.setBackgroundResource(R.drawable.bg_huixian);
        tvChuzhi.setTextColor(getResources().getColor(R.color.color_333333));
        tvChuzhi.setBackgroundResource(R.drawable.bg_huixian);
    }

    private List<Map<String, Object>> getData2(List<HomeBean.DataBean.CategoryList2Bean> category_list) {
        for (int i = 0; i < category_list.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("text", category_list.get(i).getName());
            map.put("url", category_list.get(i).getUrl());
            dataList2.add(map);
        }
        return dataList2;
    }

    private List<Map<String, Object>> getData(List<HomeBean.DataBean.CategoryList1Bean> category_list) {
        for (int i = 0; i < category_list.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("text", category_list.get(i).getName());
            map.put("url", category_list.get(i).getUrl());
            dataList.add(map);
        }
        return dataList;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Gives the carousel a LoopAdapter over the banner list. netWork only calls this when that
     * list is non-empty.
     */
    private void setBanner(List<HomeBean.DataBean.BannerListBean> bannerBeen) {
        rollPagerView.setAdapter(new LoopAdapter(rollPagerView, this, bannerBeen));
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press at 10000 ms shows the hint and stores 10000. A second press at
            // 11500 gives 1500, which is not over 2500, so the process exits. A press at 13000
            // instead gives 3000 and shows the hint again.
            if (System.currentTimeMillis() - exitTime > 2500) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return true;
            }else{
                System.exit(0);
            }
        }

        // Other keys, and back events that aren't ACTION_DOWN, fall through to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Applies the WebView settings, installs a client and reloads the page. Type 1 loads the
     * logout address; any other value reloads with the current token. Inside this class it is only
     * called with 1, after a 401.
     */
    private void setData(int type) {
        WebSettings settings = testWebview.getSettings();
        settings.setSupportZoom(true);          //支持缩放
        settings.setSupportMultipleWindows(true);
        settings.setBuiltInZoomControls(true); // 设置支持缩放
        settings.setDisplayZoomControls(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from Lollipop onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // This replaces the client installed by setWebview. From here on, only URL-loading
        // override is customised.
        testWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (type == 1) {
            testWebview.loadUrl("http://www.trade-portal.example/mobile?token=logout");
        } else {
            testWebview.loadUrl("http://www.trade-portal.example/mobile/?token=" + UserInfo.getToken(MainActivity.this) + "&hidden_footer=1");
        }
    }

    /**
     * 请求个人信息
     */
    private void getData() {
        // Sends the stored token as a request parameter. Only a 401 status is acted on; any other
        // status is ignored.
        OkGo.<String>get(NETWORK.GetInfo)
                .params("token", UserInfo.getToken(MainActivity.this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        try {
                            JSONObject object = new JSONObject(s);
                            // getInt throws if status_code is missing or not a number, and so does
                            // parsing a non-JSON body. The catch below absorbs both.
                            if (object.getInt("status_code") == 401) {
                                ToastUtil.showToast(MainActivity.this, object.getString("message"));
                                setSharedPreference("");
                                setData(1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取版本号
     */
    private void getBanben() {
        // Compares the server's version, parsed as an integer, with the installed version code.
        // Only a larger server value starts the update flow.
        OkGo.<String>get(NETWORK.BanBen).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Trimmed so that surrounding whitespace doesn't reach the JSON conversion.
                String s = response.body().trim();
                LogUtils.showLargeLog(s, 3900, "版本");
                VersionBean versionBean = GsonUtil.convertData(s, VersionBean.class);
                int versionCode = APKVersionCodeUtils.getVersionCode(MainActivity.this); //当前版本号
                try {
                    // If the conversion yields a null versionBean, this call throws inside the try
                    // and the check is skipped.
                    if (versionBean.getData() != null) {
                        String version = versionBean.getData().getVersion();
                        String apkPath = versionBean.getData().getUrl();
                        // For example, server version 12 against installed 11 triggers the update,
                        // while 11 or lower does nothing. A non-numeric string throws
                        // NumberFormatException, which is caught below.
                        Integer netVersion = Integer.valueOf(version); //服务器版本号
                        if (netVersion > versionCode) {
                            // 跟新apk
                            UpdateApkUitl.getInstance().initProgessDialog(MainActivity.this);
                            requestStorage(apkPath);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载APK
     */
    private void requestStorage(final String url) {
        // Asks for external-storage read and write permission. On grant, UpdateApkUitl downloads
        // the APK from url; on denial, a toast reports the refusal and nothing is downloaded.
        PermissionsUtil.requestPermission(MainActivity.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        UpdateApkUitl.getInstance().down(MainActivity.this, url);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        ToastUtil.showToast(MainActivity.this, "拒绝了读取内存卡");
                    }
                }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                false, null);
    }
}
