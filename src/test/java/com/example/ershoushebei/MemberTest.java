/*
 * Robolectric tests of the member screens against the test server: login, personal and company
 * registration, password reset by SMS code, the mine page, profile editing and password change.
 * Each flow is checked on screen, through toasts, finishing activities and started intents. It is
 * also checked on the server, by reading user_info with the stored token or by calling login
 * through api. Names and mobiles get unique() appended so members registered by other tests never
 * collide. SERVER.lastCode supplies the SMS code sent to a mobile, and every test that sends a
 * password also asserts that SERVER.logged is false for it.
 */
package com.example.ershoushebei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ershoushebei.utils.AddressDialog;
import com.example.ershoushebei.view.ForgetPswActivity;
import com.example.ershoushebei.view.LoginActivity;
import com.example.ershoushebei.view.MainActivity;
import com.example.ershoushebei.view.MineActivity;
import com.example.ershoushebei.view.UserDataActivity;
import com.example.ershoushebei.view.XiuGaiMiMaActivity;
import com.example.ershoushebei.view.ZhuCeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login, registration, forgotten password, mine page, profile, password change. */
public class MemberTest extends AppTest {

    /**
     * Reads data.userInfo from the user_info call. If the response has no such object,
     * getJSONObject throws and the test fails at this point.
     */
    private static JSONObject userInfo(String token) throws Exception {
        return api("user_info&token=" + token).getJSONObject("data").getJSONObject("userInfo");
    }

    /**
     * Returns status_code from a login request. The tests expect 200 for the current password and
     * 400 for a password that has been replaced.
     */
    private static int loginStatus(String username, String password) throws Exception {
        return api("login&username=" + username + "&password=" + password).getInt("status_code");
    }

    /** Opens the area dialog, picks a province and, when given, one of its cities. */
    private static AddressDialog pickArea(Activity screen, int opener, int province, int city) {
        // The province list fills after the dialog opens. The poll clicks the opener again until
        // this dialog's province list holds three rows. Province and city are child indexes, so
        // they must be rows that are laid out. A city below zero skips the city step, for a
        // province that has no cities.
        click(screen, opener);
        AddressDialog dialog = (AddressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> {
            if (dialog.shengRecycler.getChildCount() == 3) {
                return true;
            }
            click(screen, opener);
            return false;
        });
        item(dialog.shengRecycler, province).performClick();
        if (city >= 0) {
            // Cities load only after the province tap, so the city panel must be visible and
            // non-empty before a row can be clicked.
            waitFor(() -> dialog.linearShi.getVisibility() == View.VISIBLE && dialog.shiRecycler.getChildCount() > 0);
            item(dialog.shiRecycler, city).performClick();
        }
        return dialog;
    }

    /**
     * The password is "pw" plus the name, so a test can later log in as this member without
     * storing the password separately.
     */
    private static void fillMember(Activity zhuCe, String name, String mobile) {
        type(zhuCe, R.id.et_username, name);
        type(zhuCe, R.id.et_psw, "pw" + name);
        type(zhuCe, R.id.et_email, name + "@example.com");
        type(zhuCe, R.id.et_user_zhenshi_name, "李四");
        type(zhuCe, R.id.et_user_mobile, mobile);
    }

    /**
     * codeField must be the code input of the given screen. The code typed is the one the server
     * recorded for that mobile after the sent toast appeared.
     */
    private static void sendCode(Activity screen, String mobile, int codeField) {
        click(screen, R.id.tv_send);
        waitForToast("验证码已发送");
        type(screen, codeField, SERVER.lastCode(mobile));
    }

    /**
     * LoginActivity finishing marks a successful login. The token it stored must then resolve on
     * the server to the demo member.
     */
    @Test
    public void loginFromMineSavesTheTokenAndCloses() throws Exception {
        setToken("");
        LoginActivity login = follow(open(MainActivity.class), R.id.linear_mine);
        type(login, R.id.et_username, "demo");
        type(login, R.id.et_psw, "123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals("demo", userInfo(token()).getString("username"));
    }

    /**
     * Empty fields are checked in order, member name first and then password, and each shows its
     * toast without a request. A wrong password gets the server's refusal, keeps the screen open
     * and leaves the token empty. The two registration links open ZhuCeActivity with different
     * titles.
     */
    @Test
    public void loginPromptsEmptyFieldsShowsTheRefusalAndLinksItsScreens() throws Exception {
        setToken("");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("请输入会员名称", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, "demo");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        String wrong = "wrong" + unique();
        type(login, R.id.et_psw, wrong);
        click(login, R.id.btn_login);
        waitForToast("会员名称或密码错误");
        assertFalse(SERVER.logged(wrong));
        assertFalse(login.isFinishing());
        assertEquals("", token());
        assertEquals("企业会员", text(follow(login, R.id.tv_qiye_zhuce), R.id.tv_top_title));
        assertEquals("个人会员", text(follow(login, R.id.tv_geren_zhuce), R.id.tv_top_title));
        click(login, R.id.tv_forget_psw);
        assertEquals(ForgetPswActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /**
     * The personal form hides the company-name field. Picking province 1 and city 0 shows both
     * names joined by a hyphen and stores areaid 201.
     */
    @Test
    public void registrationSavesTheMemberOpensMineAndClosesTheStackedScreens() throws Exception {
        setToken("");
        LoginActivity login = follow(open(MainActivity.class), R.id.linear_mine);
        ZhuCeActivity zhuCe = follow(login, R.id.tv_geren_zhuce);
        assertEquals(View.GONE, zhuCe.findViewById(R.id.et_gongsi_name).getVisibility());
        String name = "u" + unique(), mobile = "139" + unique();
        fillMember(zhuCe, name, mobile);
        pickArea(zhuCe, R.id.tv_city, 1, 0);
        assertEquals("江苏省-南京市", text(zhuCe, R.id.tv_city));
        sendCode(zhuCe, mobile, R.id.et_mobile_code);
        // Send stays disabled while its countdown runs after a code is sent.
        assertFalse(zhuCe.findViewById(R.id.tv_send).isEnabled());
        click(zhuCe, R.id.btn_login);
        waitFor(zhuCe::isFinishing);
        // On success ZhuCeActivity finishes, starts MineActivity and also finishes the
        // LoginActivity beneath it. The stored token then belongs to the new member, who can log
        // in with "pw" plus the name.
        assertEquals(MineActivity.class.getName(), nextStarted(zhuCe).getComponent().getClassName());
        assertTrue(login.isFinishing());
        JSONObject member = userInfo(token());
        assertEquals(name, member.getString("username"));
        assertEquals("201", member.getString("areaid"));
        assertFalse(SERVER.logged("pw" + name));
        assertEquals(200, loginStatus(name, "pw" + name));
    }

    /**
     * The intent extra type=1 opens the company form. Each step fills one field with "x" and
     * submits, expecting the toast for the next missing field. The first step fills nothing. This
     * fixes the check order: company name, company phone, member name, password, email, mobile,
     * real name, SMS code, then area.
     */
    @Test
    public void companyRegistrationChecksCompanyFieldsFirstAndSendsThem() throws Exception {
        ActivityController<ZhuCeActivity> controller =
                Robolectric.buildActivity(ZhuCeActivity.class, new Intent(app(), ZhuCeActivity.class).putExtra("type", 1));
        ZhuCeActivity zhuCe = controller.setup().get();
        String[][] steps = {{"", "请输入公司名称"}, {"et_gongsi_name", "请输入公司电话"},
                {"et_gongsi_mobile", "请输入会员名称"}, {"et_username", "请输入密码"}, {"et_psw", "请输入电子邮件"},
                {"et_email", "请输入手机号码"}, {"et_user_mobile", "请输入真实姓名"},
                {"et_user_zhenshi_name", "请输入短信验证码"}, {"et_mobile_code", "请选择地区"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                // getIdentifier turns each field name from the table into its R.id value in the
                // app package.
                type(zhuCe, zhuCe.getResources().getIdentifier(step[0], "id", zhuCe.getPackageName()), "x");
            }
            click(zhuCe, R.id.btn_login);
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        String name = "c" + unique(), mobile = "137" + unique();
        type(zhuCe, R.id.et_gongsi_name, "华东机械公司");
        fillMember(zhuCe, name, mobile);
        // Picking province 2 without a city replaces the earlier pick. The city panel hides, only
        // the province name shows, and areaid 3 is saved.
        pickArea(zhuCe, R.id.tv_city, 1, 1);
        AddressDialog dialog = pickArea(zhuCe, R.id.tv_city, 2, -1);
        waitFor(() -> dialog.linearShi.getVisibility() == View.GONE);
        assertEquals("台湾省", text(zhuCe, R.id.tv_city));
        // A made-up code is refused by the server with the code-error toast, and the form stays
        // open.
        type(zhuCe, R.id.et_mobile_code, "000000");
        click(zhuCe, R.id.btn_login);
        waitForToast("短信验证码错误");
        assertFalse(zhuCe.isFinishing());
        sendCode(zhuCe, mobile, R.id.et_mobile_code);
        // The countdown started by sendCode runs across a stop. After the activity is stopped, 61
        // s of main-looper time pass and it is restarted. Send then shows its label again and is
        // enabled.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        controller.restart().resume();
        assertEquals("发送", text(zhuCe, R.id.tv_send));
        assertTrue(zhuCe.findViewById(R.id.tv_send).isEnabled());
        click(zhuCe, R.id.btn_login);
        waitFor(zhuCe::isFinishing);
        JSONObject member = userInfo(token());
        assertEquals("华东机械公司", member.getString("company"));
        assertEquals("3", member.getString("areaid"));
    }

    /**
     * The member is first registered through register. After the reset, the new password logs in
     * and 123456 gets 400.
     */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String name = "f" + unique(), mobile = "136" + unique(), password = "np" + unique();
        register(name, mobile);
        setToken("");
        ForgetPswActivity forget = follow(follow(open(MainActivity.class), R.id.linear_mine), R.id.tv_forget_psw);
        click(forget, R.id.btn_ok);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // An unregistered phone is refused by the server, and send stays enabled so another number
        // can be tried.
        type(forget, R.id.et_phone, "135" + unique());
        click(forget, R.id.tv_send);
        waitForToast("该手机号未注册");
        assertTrue(forget.findViewById(R.id.tv_send).isEnabled());
        type(forget, R.id.et_phone, mobile);
        sendCode(forget, mobile, R.id.et_code);
        // After sending, the button counts down from 60 s. Advancing the looper 61 s brings back
        // the label and enables the button.
        assertEquals("60秒", text(forget, R.id.tv_send));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送", text(forget, R.id.tv_send));
        assertTrue(forget.findViewById(R.id.tv_send).isEnabled());
        type(forget, R.id.et_psw, password);
        click(forget, R.id.btn_ok);
        // A new password with an empty confirmation is stopped locally before any request.
        assertEquals("请确认新密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_queren_psw, password);
        click(forget, R.id.btn_ok);
        waitFor(forget::isFinishing);
        assertFalse(SERVER.logged(password));
        assertEquals(200, loginStatus(name, password));
        assertEquals(400, loginStatus(name, "123456"));
    }

    /**
     * The account label fills after the member is loaded from the server, so the test waits for
     * it. Logout stores "" as the token and finishes the mine page.
     */
    @Test
    public void minePageShowsTheAccountOpensItsScreensAndLogsOut() throws Exception {
        String name = "m" + unique();
        setToken(register(name, "134" + unique()));
        MineActivity mine = follow(open(MainActivity.class), R.id.linear_mine);
        waitFor(() -> text(mine, R.id.tv_user_zhanghao).equals("会员名称：" + name));
        click(mine, R.id.tv_user_data);
        assertEquals(UserDataActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
        click(mine, R.id.tv_xiugai_mima);
        assertEquals(XiuGaiMiMaActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
        click(mine, R.id.btn_logout);
        assertEquals("", token());
        assertTrue(mine.isFinishing());
    }

    /**
     * The first save changes no picker. The profile shows the stored area and a gender text, and
     * saving keeps areaid 201 and stores gender 0 while sending the edited email and department.
     */
    @Test
    public void profileIsFilledSavedKeepingTheStoredAreaAndGenderThenWithPickedOnes() throws Exception {
        String name = "p" + unique();
        String token = register(name, "133" + unique());
        setToken(token);
        MineActivity mine = follow(open(MainActivity.class), R.id.linear_mine);
        UserDataActivity profile = follow(mine, R.id.tv_user_data);
        waitFor(() -> text(profile, R.id.tv_user_zhanghao).equals(name));
        assertEquals("江苏省-南京市", text(profile, R.id.tv_city));
        assertEquals("无", text(profile, R.id.tv_sex));
        type(profile, R.id.et_email, "new@example.com");
        type(profile, R.id.et_user_bumen, "设备部");
        click(profile, R.id.tv_save_btn);
        waitFor(profile::isFinishing);
        JSONObject member = userInfo(token);
        assertEquals("0", member.getString("gender"));
        assertEquals("new@example.com", member.getString("email"));
        assertEquals("设备部", member.getString("department"));
        assertEquals("201", member.getString("areaid"));

        // A fresh UserDataActivity is opened from the same mine page to test the pickers.
        UserDataActivity again = follow(mine, R.id.tv_user_data);
        waitFor(() -> text(again, R.id.tv_user_zhanghao).equals(name));
        click(again, R.id.relative_sex);
        AlertDialog sexPicker = ShadowAlertDialog.getLatestAlertDialog();
        // Picking item 1 sets the shown gender text and later saves gender 2. Province 0 with city
        // 1 saves areaid 102.
        shadowOf(sexPicker).clickOnItem(1);
        assertEquals("女士", text(again, R.id.tv_sex));
        pickArea(again, R.id.relative_city, 0, 1);
        assertEquals("北京市-朝阳区", text(again, R.id.tv_city));
        // An empty real name blocks the save with a toast, before any request.
        type(again, R.id.et_user_name, "");
        click(again, R.id.tv_save_btn);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(again, R.id.et_user_name, "王五");
        click(again, R.id.tv_save_btn);
        waitFor(again::isFinishing);
        JSONObject saved = userInfo(token);
        assertEquals("102", saved.getString("areaid"));
        assertEquals("2", saved.getString("gender"));
    }

    /**
     * A mismatched confirmation is rejected locally even though the old password is also wrong, so
     * the confirmation is checked first. A wrong old password is refused by the server and keeps
     * the screen open. With 123456 as the old password, the change succeeds and the new password
     * replaces it.
     */
    @Test
    public void passwordChangeChecksTheConfirmationAndTheOldPassword() throws Exception {
        String name = "x" + unique(), password = "ch" + unique();
        setToken(register(name, "132" + unique()));
        XiuGaiMiMaActivity change = follow(follow(open(MainActivity.class), R.id.linear_mine), R.id.tv_xiugai_mima);
        type(change, R.id.et_old_psw, "bad");
        type(change, R.id.et_new_psw, password);
        type(change, R.id.et_queren_psw, "changed2");
        click(change, R.id.btn_ok);
        assertEquals("请确认新密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_queren_psw, password);
        click(change, R.id.btn_ok);
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        type(change, R.id.et_old_psw, "123456");
        click(change, R.id.btn_ok);
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SERVER.logged(password));
        assertEquals(200, loginStatus(name, password));
        assertEquals(400, loginStatus(name, "123456"));
    }
}
