/*
 * Robolectric tests drive MainActivity and the screens it starts. They check that the home lists
 * are filled from the test server, that each tap starts the expected intent, and how the screen
 * handles the session token, the back key, the privacy dialog and web pages. Most tests call
 * setToken("") first. Tests that read list rows go through openHome, which waits until every list
 * and the banner have content, because the screen fills them from the server after it opens. After
 * a tap, the tests read the started intent with nextStarted, which takes it off the queue, so
 * successive taps are checked in order.
 */
package com.example.ershoushebei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.ershoushebei.utils.UserInfo;
import com.example.ershoushebei.utils.WenXinTishiDialog;
import com.example.ershoushebei.view.LoginActivity;
import com.example.ershoushebei.view.MainActivity;
import com.example.ershoushebei.view.MineActivity;
import com.example.ershoushebei.view.Web2Activity;
import com.example.ershoushebei.view.Web4Activity;
import com.example.ershoushebei.view.WebActivity;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** The home screen, its tabs and buttons, the session check, consent, web pages. */
public class HomeTest extends AppTest {

    /**
     * Waits for 3, 8, 5 and 5 laid-out rows and a first banner page. A test that tapped before
     * then would get no child view to click.
     */
    private MainActivity openHome() {
        MainActivity home = open(MainActivity.class);
        waitFor(() -> items(home, R.id.context_recycler) == 3 && items(home, R.id.class_recycler) == 8
                && items(home, R.id.content_recycler) == 5 && items(home, R.id.feipin_recycler) == 5
                && page(home) != null);
        return home;
    }

    /**
     * Counts the child views of the view group with that id, not adapter items. A RecyclerView
     * only holds children for rows it has laid out.
     */
    private static int items(Activity activity, int id) {
        return ((ViewGroup) activity.findViewById(id)).getChildCount();
    }

    /**
     * The banner's first child is a view group whose first child is the page shown at that moment.
     * It may not exist before the banner is filled, which is why openHome checks it.
     */
    private static View page(MainActivity home) {
        RollPagerView banner = home.findViewById(R.id.rollPagerView);
        return ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
    }

    private static String itemText(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * A tap that starts nothing gives a null intent, and the test then fails on getComponent
     * instead of passing silently.
     */
    private static void assertOpensWeb(Activity from, View tapped, String url) {
        tapped.performClick();
        Intent intent = nextStarted(from);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    /**
     * Expected links are built from SERVER.baseUrl() plus a mobile path, so they follow whatever
     * port the test server runs on.
     */
    @Test
    public void homeIsFilledFromIndexAndEachItemOpensItsPage() {
        setToken("");
        MainActivity home = openHome();
        String base = SERVER.baseUrl();
        RecyclerView nav = home.findViewById(R.id.class_recycler);
        // Items 0 and 3 share a top edge and item 4 sits lower, so the navigation list lays out
        // four items per row.
        assertEquals(item(nav, 0).getTop(), item(nav, 3).getTop());
        assertTrue(item(nav, 4).getTop() > item(nav, 0).getTop());
        assertEquals("企业库", itemText(item(nav, 4), R.id.tv_name));
        assertOpensWeb(home, item(nav, 4), base + "mobile/company/");
        View category = item(home.findViewById(R.id.content_recycler), 1);
        assertEquals("化工设备", itemText(category, R.id.tv_context));
        assertOpensWeb(home, category, base + "mobile/sell/list.php?catid=2");
        View scrap = item(home.findViewById(R.id.feipin_recycler), 0);
        assertEquals("废旧金属", itemText(scrap, R.id.tv_context));
        assertOpensWeb(home, scrap, base + "mobile/sell/list.php?catid=11");
        View sell = item(home.findViewById(R.id.context_recycler), 2);
        assertEquals("出售二手变压器", itemText(sell, R.id.tv_context));
        assertOpensWeb(home, sell, base + "mobile/sell/show.php?itemid=3");
    }

    /**
     * The first banner page links to itemid=1. Advancing the main looper 3000 ms lets the banner
     * turn. The page then found under the pager has no real link, so tapping it starts nothing.
     */
    @Test
    public void bannersTurnAndOnlyARealLinkOpensAPage() {
        setToken("");
        MainActivity home = openHome();
        assertOpensWeb(home, page(home), SERVER.baseUrl() + "mobile/sell/show.php?itemid=1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        page(home).performClick();
        assertNull(nextStarted(home));
    }

    /**
     * Each tab reloads the shared list from the server. The test waits until the first row's title
     * is the one expected for that tab, then checks the selected tab for white text on bg_red and
     * every other tab for color_333333 text on bg_huixian.
     */
    @Test
    public void eachTabShowsItsListInRedAndGreysTheOthers() {
        setToken("");
        MainActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.context_recycler);
        int[] tabs = {R.id.tv_qiugou, R.id.tv_paimai, R.id.tv_chuzhi, R.id.tv_gongying};
        String[] firstTitles = {"求购二手挖掘机", "整厂设备拍卖会", "化工厂资产整体处置", "出售二手数控车床"};
        for (int t = 0; t < tabs.length; t++) {
            int tab = tabs[t];
            String title = firstTitles[t];
            // The lambda clicks the tab again on every poll that finds the wrong first row. A
            // click that lands while an earlier load is still running is therefore repeated
            // instead of the wait timing out.
            waitFor(() -> {
                View first = item(list, 0);
                if (first != null && title.equals(itemText(first, R.id.tv_context))) {
                    return true;
                }
                click(home, tab);
                return false;
            });
            for (int other : tabs) {
                TextView view = home.findViewById(other);
                int color = home.getResources().getColor(other == tab ? R.color.color_ffffff : R.color.color_333333);
                assertEquals(color, view.getCurrentTextColor());
                assertEquals(other == tab ? R.drawable.bg_red : R.drawable.bg_huixian,
                        shadowOf(view.getBackground()).getCreatedFromResId());
            }
        }
    }

    /**
     * Uses open rather than openHome, because these buttons do not depend on the loaded lists.
     */
    @Test
    public void searchAndCustomerServiceButtonsOpenTheirPages() {
        setToken("");
        MainActivity home = open(MainActivity.class);
        assertOpensWeb(home, home.findViewById(R.id.image_search),
                "http://www.trade-portal.example/mobile/search.php?ok=1&wd=&action=mod5");
        click(home, R.id.linear_kefu);
        Intent dial = nextStarted(home);
        // The button must start ACTION_DIAL with a tel: URI. That only opens the dialer and needs
        // no call permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0300-5550100", dial.getDataString());
    }

    /**
     * The same button is tapped twice, before and after a token is stored. This shows the choice
     * between login and the mine page is made on each tap, not when the screen opens.
     */
    @Test
    public void mineOpensLoginWithoutATokenAndTheMinePageWithOne() {
        setToken("");
        MainActivity home = open(MainActivity.class);
        click(home, R.id.linear_mine);
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        setToken(api("login&username=demo&password=123456").optJSONObject("data").optString("token"));
        click(home, R.id.linear_mine);
        assertEquals(MineActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /**
     * The first back press returns true and shows a toast. A second press within the window must
     * call System.exit(0).
     */
    @Test
    public void backTwiceWithinTheWindowLeavesTheApp() {
        setToken("");
        MainActivity home = open(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // A temporary SecurityManager allows every permission but throws on checkExit. This turns
        // the exit into an exception carrying the status, so the JVM running the tests survives.
        // The finally block puts the old manager back for later tests.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // fail throws an AssertionError. That is not a SecurityException, so it escapes the
            // catch and the test fails if the second press does not exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    /**
     * An unknown token makes the home show the expired-login toast and store "" as the token. It
     * also loads the logout URL into the hidden test_webview.
     */
    @Test
    public void aRefusedTokenShowsTheMessageClearsItAndLogsOut() {
        setToken("no-such-token");
        MainActivity home = open(MainActivity.class);
        waitForToast("登录已失效，请重新登录");
        assertEquals("", token());
        WebView hidden = home.findViewById(R.id.test_webview);
        assertEquals("http://www.trade-portal.example/mobile?token=logout", shadowOf(hidden).getLastLoadedUrl());
    }

    /**
     * With no token set up, the privacy dialog appears on open. Its text carries clickable spans:
     * the first covers the user-agreement title and starts Web4Activity, and the second starts
     * Web2Activity. Each of those pages closes from its back title.
     */
    @Test
    public void privacyTipsLinkTheirPagesAndAreAskedOnlyUntilAgreed() {
        MainActivity home = open(MainActivity.class);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof WenXinTishiDialog && tips.isShowing());
        TextView content = tips.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        assertEquals(Web4Activity.class.getName(), nextStarted(home).getComponent().getClassName());
        links[1].onClick(content);
        assertEquals(Web2Activity.class.getName(), nextStarted(home).getComponent().getClassName());
        for (Class<? extends Activity> page : new Class[]{Web4Activity.class, Web2Activity.class}) {
            Activity opened = open(page);
            click(opened, R.id.back_title);
            assertTrue(opened.isFinishing());
        }
        // Agreeing hides the dialog and stores isTongyi as true.
        tips.findViewById(R.id.tv_btn_tongyi).performClick();
        assertFalse(tips.isShowing());
        assertTrue(UserInfo.getBoolean(app(), "isTongyi"));
        open(MainActivity.class);
        // assertSame shows the second open created no new dialog, because consent is now stored.
        assertSame(tips, ShadowDialog.getLatestDialog());
    }

    /**
     * Refusing finishes MainActivity and leaves isTongyi false.
     */
    @Test
    public void refusingThePrivacyTipsClosesTheApp() {
        MainActivity home = open(MainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_butongyi).performClick();
        assertTrue(home.isFinishing());
        assertFalse(UserInfo.getBoolean(app(), "isTongyi"));
    }

    /**
     * Row 1 of the context list links to itemid=2. WebActivity, opened with that intent, loads the
     * url extra into its web view, and back_title finishes it.
     */
    @Test
    public void webPageShowsItsUrlAndBackClosesIt() {
        setToken("");
        MainActivity home = openHome();
        item(home.findViewById(R.id.context_recycler), 1).performClick();
        Intent intent = nextStarted(home);
        WebActivity page = open(WebActivity.class, intent);
        assertEquals(SERVER.baseUrl() + "mobile/sell/show.php?itemid=2",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(page, R.id.back_title);
        assertTrue(page.isFinishing());
    }
}
