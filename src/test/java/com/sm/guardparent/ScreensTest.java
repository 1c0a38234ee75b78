/*
 * End-to-end checks of the parent app's screens under Robolectric, starting from the launcher
 * intent and going through the real activities, fragments and adapter. Each test starts a
 * WebServicesStub that plays the push and report services and accepts a single key and secret
 * pair. bind() writes the child's credentials to SpUtil, store() seeds the lock table, and Start
 * launches activities and follows their redirects. Results arrive asynchronously, so the tests
 * wait with Start.idleUntil on a toast, on something the stub recorded or on screen text.
 */
package com.sm.guardparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.guardparent.activity.BindDeviceActivity;
import com.sm.guardparent.activity.CommonWebViewActivity;
import com.sm.guardparent.activity.MainActivity;
import com.sm.guardparent.base.AppConstants;
import com.sm.guardparent.db.CommLockInfoManager;
import com.sm.guardparent.utils.Contants;
import com.sm.guardparent.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import stub.WebServicesStub;

/** The screens' jobs, from the launcher activity, through the real fragments and adapter. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The address the privacy row must load; the test compares it exactly.
     */
    private static final String PRIVACY = "http://app.example/content/agreement/privacy_agreement.html";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new stub for each test. Its pushes map, keyed by device token, its reports list and its
     * pushSecrets map record and control what the app sends.
     */
    private WebServicesStub stub;

    @Before
    public void startStub() throws Exception {
        stub = WebServicesStub.start();
        // Registers the only pair the stub accepts. bind("wrong-secret") uses the same key with a
        // different secret, so the stub refuses those requests.
        stub.pushSecrets.put("child-key", "child-secret");
    }

    @After
    public void close() {
        // Destroys every activity the test opened, so its fragments leave the default EventBus
        // through BaseFragment.onDestroyView and do not receive the next test's events.
        Start.closeAll();
    }

    /**
     * Writes the same four preferences BindDeviceActivity writes, so a launch goes straight to
     * MainActivity. "child-secret" matches the stub; any other secret makes every push fail.
     */
    private void bind(String secret) {
        SpUtil.getInstance().putString("SP_KEY_UM_APPKEY_CHILD", "child-key");
        SpUtil.getInstance().putString("SP_KEY_UM_SCRETE_CHILD", secret);
        SpUtil.getInstance().putString("SP_KEY_UM_TOKEN_CHILD", "child-token");
        SpUtil.getInstance().putBoolean(AppConstants.IS_BIND_DEVICE, true);
    }

    /**
     * Inserts one row straight into the lock table. The query on the next line first makes the
     * open helper create the database and the table; only after that does openOrCreateDatabase
     * find a table to insert into. ContentValues stores the boolean flags as 1 or 0.
     */
    private void store(String packageName, String appName, boolean locked, boolean sysApp) {
        new CommLockInfoManager(context).getAllCommLockInfos();
        SQLiteDatabase db = context.openOrCreateDatabase(CommLockInfoManager.DB_NAME, 0, null);
        ContentValues values = new ContentValues();
        values.put("packageName", packageName);
        values.put("appName", appName);
        values.put("isLocked", locked);
        values.put("isSysApp", sysApp);
        db.insert(CommLockInfoManager.TABLE, null, values);
        db.close();
    }

    /**
     * Waits until more than the given number of toasts have been shown, then returns the newest
     * text. Pass the count seen before the action: 0 for a first toast, 1 for a second one.
     */
    private static String toastAfter(final int shown) throws Exception {
        Start.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > shown;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the newest push the stub recorded for the child's token; if none was sent, the map
     * lookup returns null and this throws.
     */
    private JsonObject lastPush() {
        return stub.pushes.get("child-token").get(stub.pushes.get("child-token").size() - 1);
    }

    /**
     * Reads payload.body.custom, the string that holds the command sent to the child.
     */
    private static String custom(JsonObject push) {
        return push.getAsJsonObject("payload").getAsJsonObject("body").get("custom").getAsString();
    }

    @Test
    public void bindStoresTheChildAndOpensTheMainScreen() throws Exception {
        // There is no bind() here, so the launcher sends the user to the bind screen, and launch
        // returns that screen.
        Activity bindScreen = Start.launch(Start.launcherIntent());
        ((EditText) bindScreen.findViewById(R.id.et_appkey)).setText("key1");
        ((EditText) bindScreen.findViewById(R.id.et_secret)).setText("secret1");
        ((EditText) bindScreen.findViewById(R.id.et_token)).setText("token1");
        bindScreen.findViewById(R.id.btn_bind).performClick();

        // follow destroys the finished bind screen and opens the MainActivity it started.
        assertEquals(MainActivity.class, Start.follow(bindScreen).getClass());
        assertEquals("key1", SpUtil.getInstance().getString("SP_KEY_UM_APPKEY_CHILD"));
        assertEquals("secret1", SpUtil.getInstance().getString("SP_KEY_UM_SCRETE_CHILD"));
        assertEquals("token1", SpUtil.getInstance().getString("SP_KEY_UM_TOKEN_CHILD"));
        assertTrue(SpUtil.getInstance().getBoolean(AppConstants.IS_BIND_DEVICE));
    }

    /**
     * Three rows are stored but only the two non-system apps appear. A fourth row shows up after
     * the "app_add" event makes the grid reload from the table.
     */
    @Test
    public void gridShowsTheStoredAppsButSystemOnesAndReloadsOnAppAdd() throws Exception {
        bind("child-secret");
        store("com.child.game", "游戏", false, false);
        store("com.child.chat", "聊天", true, false);
        store("com.android.phone", "电话", false, true);
        Activity main = Start.launch(Start.launcherIntent());
        RecyclerView grid = main.findViewById(R.id.recycler_view);

        // The grid must be laid out three columns wide.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // In Start.screen output each name ends with a newline, so "游戏\n" matches only a view
        // whose whole text is that name.
        assertTrue(Start.screen(grid).contains("游戏\n") && Start.screen(grid).contains("未锁定"));
        assertTrue(Start.screen(grid).contains("聊天\n") && Start.screen(grid).contains("已锁定"));
        assertFalse(Start.screen(grid).contains("电话"));

        // Stored after the launch, so it can only appear through a reload. The event is posted on
        // the test thread, and idleUntil runs the main looper until the grid redraws.
        store("com.child.video", "视频", false, false);
        EventBus.getDefault().post("app_add");
        Start.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Start.screen(grid).contains("视频");
            }
        });
        assertEquals(3, grid.getAdapter().getItemCount());
        assertFalse(Start.screen(grid).contains("电话"));
    }

    /**
     * A tap on an unlocked app must send a unicast push whose custom field is "3" followed by the
     * package name, with an expiry about ten minutes away.
     */
    @Test
    public void tappingAnUnlockedAppLocksItByPush() throws Exception {
        bind("child-secret");
        store("com.child.game", "游戏", false, false);
        RecyclerView grid = Start.launch(Start.launcherIntent()).findViewById(R.id.recycler_view);
        // Taken before the tap, so the expected expiry is now plus 600000 ms.
        long now = System.currentTimeMillis();
        grid.getChildAt(0).performClick();

        assertEquals("锁定成功！", toastAfter(0));
        JsonObject push = lastPush();
        assertEquals("unicast", push.get("type").getAsString());
        assertEquals("3com.child.game", custom(push));
        // expire_time is text in yyyy-MM-dd HH:mm:ss, parsed in the default time zone. It must lie
        // within 60000 ms of now plus 600000, that is ten minutes give or take one; a tap at
        // 12:00:00 expects about 12:10:00.
        long expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(push.getAsJsonObject("policy").get("expire_time").getAsString()).getTime();
        assertTrue(Math.abs(expire - now - 600000) < 60000);
        // The label flips right after the tap, as MainAdapter does it.
        assertTrue(Start.screen(grid).contains("已锁定"));
    }

    /**
     * Unlock must send "4" followed by the package name. The package name contains "locked" on
     * purpose, and the final count checks that exactly one push went out for it.
     */
    @Test
    public void tappingALockedAppUnlocksItByPush() throws Exception {
        bind("child-secret");
        store("com.child.unlocked", "聊天", true, false);
        RecyclerView grid = Start.launch(Start.launcherIntent()).findViewById(R.id.recycler_view);
        grid.getChildAt(0).performClick();

        assertEquals("解锁成功！", toastAfter(0));
        assertEquals("4com.child.unlocked", custom(lastPush()));
        assertTrue(Start.screen(grid).contains("未锁定"));
        // Gives a late second push time to arrive before the pushes are counted.
        Thread.sleep(500);
        assertEquals("no lock push for a name holding \"locked\"", 1, stub.pushes.get("child-token").size());
    }

    /**
     * With a secret the stub refuses, both lock and unlock must end in failure toasts, and no push
     * may be recorded for the token.
     */
    @Test
    public void lockAndUnlockFailWhenTheServerRefusesTheSign() throws Exception {
        bind("wrong-secret");
        store("com.child.game", "游戏", false, false);
        store("com.child.chat", "聊天", true, false);
        RecyclerView grid = Start.launch(Start.launcherIntent()).findViewById(R.id.recycler_view);
        grid.getChildAt(0).performClick();
        assertEquals("锁定失败！", toastAfter(0));
        // This is the second toast, so toastAfter waits for a count above 1.
        grid.getChildAt(1).performClick();
        assertEquals("解锁失败！", toastAfter(1));
        assertFalse(stub.pushes.containsKey("child-token"));
    }

    /**
     * Tapping the update row must send exactly one report, whose clickName is
     * Contants.report_event_update.
     */
    @Test
    public void checkForUpdatesReportsTheEvent() throws Exception {
        bind("child-secret");
        Activity main = Start.launch(Start.launcherIntent());
        main.findViewById(R.id.tv_update).performClick();
        Start.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stub.reports.size() == 1;
            }
        });
        assertEquals(Contants.report_event_update, stub.reports.get(0).get("clickName"));
    }

    /**
     * The privacy row starts CommonWebViewActivity. getNextStartedActivity only records that
     * intent, so the test launches it itself to check the title and the loaded address.
     */
    @Test
    public void privacyRowOpensThePrivacyPage() throws Exception {
        bind("child-secret");
        Activity main = Start.launch(Start.launcherIntent());
        main.findViewById(R.id.tv_private).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());

        Activity page = Start.launch(started);
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(PRIVACY, shadowOf((WebView) page.findViewById(R.id.webview_main)).getLastLoadedUrl());
    }

    /**
     * A successful unbind must send the custom field "5", clear the bind flag and the child key,
     * empty the lock table, finish MainActivity and open the bind screen.
     */
    @Test
    public void unbindClearsTheBindingAndOpensTheBindScreen() throws Exception {
        bind("child-secret");
        store("com.child.game", "游戏", false, false);
        Activity main = Start.launch(Start.launcherIntent());
        // Kept before the tap, so the test can check at the end that the grid fragment left
        // EventBus once follow destroyed main.
        Fragment grid = main.getFragmentManager().findFragmentById(R.id.fl_app_list);
        main.findViewById(R.id.tv_unbind).performClick();

        assertEquals("解绑成功！", toastAfter(0));
        assertEquals("5", custom(lastPush()));
        assertFalse(SpUtil.getInstance().getBoolean(AppConstants.IS_BIND_DEVICE));
        assertEquals("", SpUtil.getInstance().getString("SP_KEY_UM_APPKEY_CHILD"));
        assertTrue(new CommLockInfoManager(context).getAllCommLockInfos().isEmpty());
        assertTrue(main.isFinishing());
        // follow destroys the finishing main screen, which runs BaseFragment.onDestroyView, and
        // opens the bind screen.
        assertEquals(BindDeviceActivity.class, Start.follow(main).getClass());
        assertFalse("the old grid still answers taps", EventBus.getDefault().isRegistered(grid));
    }

    /**
     * A refused unbind must keep the flag, the stored key, the single table row and the main
     * screen.
     */
    @Test
    public void unbindFailureChangesNothing() throws Exception {
        bind("wrong-secret");
        store("com.child.game", "游戏", false, false);
        Activity main = Start.launch(Start.launcherIntent());
        main.findViewById(R.id.tv_unbind).performClick();

        assertEquals("解绑失败！", toastAfter(0));
        assertTrue(SpUtil.getInstance().getBoolean(AppConstants.IS_BIND_DEVICE));
        assertEquals("child-key", SpUtil.getInstance().getString("SP_KEY_UM_APPKEY_CHILD"));
        assertEquals(1, new CommLockInfoManager(context).getAllCommLockInfos().size());
        assertFalse(main.isFinishing());
    }

    /**
     * Online, the help page shows its title and loads the url from the intent. Offline it shows
     * the error view instead, and a tap on that view retries only once the network is back.
     */
    @Test
    public void helpPageLoadsOnlineAndRetriesOfflineThenGoesBack() throws Exception {
        Intent help = new Intent(context, CommonWebViewActivity.class).putExtra("url", "http://app.example/help.html");
        Activity page = Start.launch(help);
        WebView web = (WebView) page.findViewById(R.id.webview_main);
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("http://app.example/help.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the second launch sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = Start.launch(help);
        WebView offlineWeb = (WebView) offline.findViewById(R.id.webview_main);
        View netError = offline.findViewById(R.id.tv_net_error);
        assertTrue(netError.isShown());
        assertFalse(offlineWeb.isShown());
        // Still offline, so the retry tap must leave the error view shown.
        netError.performClick();
        assertTrue(netError.isShown());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Loading another page first means the final url check passes only if the retry loaded the
        // help page again.
        offlineWeb.loadUrl("about:blank");
        netError.performClick();
        assertFalse(netError.isShown());
        assertTrue(offlineWeb.isShown());
        assertEquals("http://app.example/help.html", shadowOf(offlineWeb).getLastLoadedUrl());

        // The back arrow must finish the page.
        offline.findViewById(R.id.iv_back).performClick();
        assertTrue(offline.isFinishing());
    }
}
