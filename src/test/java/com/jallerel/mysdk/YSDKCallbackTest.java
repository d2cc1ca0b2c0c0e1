/*
 * Checks how YSDKCallback turns login, wake-up and anti-addiction notifications into logouts,
 * alert dialogs, toasts, popups and process kills. Each case first logs a guest in, hands the
 * callback one result object built by hand, idles the main looper where the effect is posted, and
 * reads the login state back through getLoginRecord, where ret 0 means logged in. Cases are int
 * tables with one row per flag or instruction, each column compared against what the callback did.
 * New dialogs are told apart from old ones by identity with the latest dialog captured before the
 * call.
 */
package com.jallerel.mysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.garronex.game.MainActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * YSDK sign-in on the yyb channel: the guest login SDK.init starts, the login and wake-up
 * flags, the anti-addiction instructions and the registration window's close.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w1136dp-h640dp-land-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android")
public class YSDKCallbackTest {

    @Test
    public void guestLoginOnYybRecordsRealNameLogin() throws Exception {
        // Clears any earlier login so the real-name flag starts false.
        YSDKApi.logout();
        assertFalse(SDK.getInstance().getRealNameLogin());
        // Building MainActivity runs SDK.init, which starts the guest login; the idle lets its
        // result arrive.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(loggedIn());
        assertTrue(SDK.getInstance().getRealNameLogin());

        // the real-name window's close reaches the listener SDK.init registered
        java.lang.reflect.Field field = YSDKApi.class.getDeclaredField("antiRegisterWindowCloseListener");
        field.setAccessible(true);
        ((AntiRegisterWindowCloseListener) field.get(null)).onWindowClose();
        idle();
        assertTrue(ShadowToast.showedToast("请重新登录游戏"));
    }

    @Test
    public void loginAndWakeupFlags() {
        YSDKCallback callback = callback();
        // {flag, logged out, real-name dialog, toast}
        int[][] logins = {{3100, 0, 0, 0}, {3103, 1, 0, 1}, {1002, 0, 1, 0}};
        for (int[] c : logins) {
            guestLogin();
            // Captured before the notification so a dialog it opens is told apart by identity.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Toast baseline, so only toasts from this notification are counted.
            int toasts = ShadowToast.shownToastCount();
            UserLoginRet ret = new UserLoginRet();
            ret.flag = c[0];
            callback.OnLoginNotify(ret);
            idle();
            String flag = "login flag " + c[0];
            assertEquals(flag, c[1] == 1, !loggedIn());
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog counts only if it is new, showing and carries the expected title.
            assertEquals(flag, c[2] == 1, latest != dialog && latest.isShowing()
                    && shadowOf(latest).getTitle().toString().equals("实名认证提醒"));
            // The exact number of new toasts, not just whether one appeared.
            assertEquals(flag, c[3], ShadowToast.shownToastCount() - toasts);
        }
        assertTrue(ShadowToast.showedToast("您的账号没有进行实名认证，请完成实名认证后重试"));

        // {flag, logged out}: 3302 needs nothing, 3303 (another account) is only logged
        int[][] wakeups = {{3301, 1}, {3302, 0}, {3303, 0}, {1, 1}};
        for (int[] c : wakeups) {
            guestLogin();
            WakeupRet ret = new WakeupRet();
            ret.flag = c[0];
            // No idle follows, so the logout must happen inside the call.
            callback.OnWakeupNotify(ret);
            assertEquals("wake-up flag " + c[0], c[1] == 1, !loggedIn());
        }
    }

    @Test
    public void antiAddictionInstructions() {
        YSDKCallback callback = callback();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // ret 1 means the instruction is not to be run, so no dialog may appear.
        callback.onTimeLimitNotify(instruction(1, 1, 0));
        assertSame("ret != 0 is not executed", before, ShadowAlertDialog.getLatestAlertDialog());

        // {type, modal, logged out by its button}: each runs only once the one before has finished
        int[][] cases = {{1, 0, 0}, {2, 0, 1}, {3, 0, 0}, {3, 1, 1}};
        for (int[] c : cases) {
            String what = "type " + c[0] + " modal " + c[1];
            guestLogin();
            // Clears earlier kills so wasKilled reflects this row alone.
            ShadowProcess.clearKilledProcesses();
            callback.onLoginLimitNotify(instruction(0, c[0], c[1]));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            callback.onTimeLimitNotify(instruction(0, 1, 0)); // ignored while one is executing
            // The same latest dialog by identity proves the second instruction opened nothing.
            assertSame(what, dialog, ShadowAlertDialog.getLatestAlertDialog());
            if (c[0] < 3) {
                assertTrue(what, dialog != before && dialog.isShowing() && !shadowOf(dialog).isCancelable());
                assertEquals(what, "anti title " + c[0], shadowOf(dialog).getTitle().toString());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                // The positive button ends the process for both alert types.
                assertTrue(what, ShadowProcess.wasKilled(android.os.Process.myPid()));
                // The next alert row must show a dialog other than this one.
                before = dialog;
            } else {
                assertTrue(what, popup.isShowing());
                WebView web = popup.getContentView().findViewById(R.id.pop_window_webview);
                // The popup loads the instruction's url, which instruction makes end in the type.
                assertEquals(what, "https://example.com/anti/3", shadowOf(web).getLastLoadedUrl());
                popup.getContentView().findViewById(R.id.pop_window_close).performClick();
                assertFalse(what, popup.isShowing());
            }
            // Checked after the button or close, so this is the login state the instruction
            // leaves.
            assertEquals(what, c[2] == 1, !loggedIn());
        }
    }

    /** A callback on an activity, as SDK.init makes one; the stand-in's logins answer nobody. */
    private static YSDKCallback callback() {
        YSDKApi.setUserListener(null);
        // A plain Activity is enough to host the callback's dialogs and popups.
        return new YSDKCallback(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static AntiAddictRet instruction(int ret, int type, int modal) {
        AntiAddictRet anti = new AntiAddictRet();
        anti.ret = ret;
        anti.type = type;
        anti.modal = modal;
        // Title and url both include the type, so an assertion can tell which instruction's dialog
        // or page opened.
        anti.title = "anti title " + type;
        anti.content = "anti content";
        anti.url = "https://example.com/anti/" + type;
        return anti;
    }

    private static void guestLogin() {
        // Idled so the login completes before the notification under test.
        YSDKApi.login(ePlatform.Guest);
        idle();
    }

    private static boolean loggedIn() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // getLoginRecord fills ret; 0 means a login is recorded.
        return ret.ret == 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
