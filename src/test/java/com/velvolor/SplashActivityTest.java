/*
 * Covers SplashActivity's consent dialog, its two-step decline, its splash ads and its hand-over
 * to MainActivity, with virtual time moved on by idle(millis). The install time in shared prefs
 * decides whether ads load: two days back opens them, a fresh install shows none. Whether the SDK
 * started is read from MobclickAgent log lines that begin with "init", and splash taps from the
 * "splash_click" counter in prefs. One test empties the static GDT_SPLASH_ID to force the CSJ
 * splash, so the value is saved as each test instance is built and restored after each test.
 */
package com.velvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronex.game.MainActivity;
import com.jallerel.mysdk.Config;
import com.jallerel.mysdk.R;
import com.jallerel.mysdk.SDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * Consent and splash: the launcher's first-run dialogs, the splash ads once the app is older
 * than a day, and the hand-over to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * JUnit builds a new instance per test, so this is the value just before each test.
     */
    final String gdtSplashId = Config.GDT_SPLASH_ID;

    @After
    public void tearDown() {
        Config.GDT_SPLASH_ID = gdtSplashId;
    }

    @Test
    public void agreeStartsSdkThenGdtSplashHandsOverAfterResume() {
        installedDaysAgo(2); // ads are open
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("用户协议与隐私政策", title(consent));
        // The SDK does not start until consent is given.
        assertFalse(sdkStarted());

        consent.findViewById(R.id.tv_confirm).performClick();
        assertFalse(consent.isShowing());
        // Agreeing dismisses consent, starts the SDK within the click and stores the privacy
        // answer.
        assertTrue(sdkStarted());
        assertTrue(SDK.getInstance().getPrivacy());

        // Two seconds lets the GDT splash load into its container and hide the holder.
        idle(2000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.gdt).getVisibility());
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_holder).getVisibility());
        View ad = ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildAt(0);
        ad.performClick();
        ad.performClick();
        // Read from the prefs counter the splash keeps.
        assertEquals(1, splashClicks()); // only the first tap counts

        controller.pause(); // the tapped ad's page covers the splash; the ad closes behind it
        // The ad closes while the activity is paused, and no hand-over happens until it resumes.
        idle(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Resuming is what starts MainActivity and finishes the splash.
        controller.resume();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        int dialogs = ShadowDialog.getShownDialogs().size();
        // Consent is stored, so the second launch must open no dialog at all.
        Robolectric.buildActivity(SplashActivity.class).setup(); // a later start skips consent
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void declineTwiceEndsTheProcess() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        // A first decline opens a second prompt instead of quitting.
        consent.findViewById(R.id.tv_cancel).performClick();

        Dialog again = ShadowDialog.getLatestDialog();
        assertFalse(consent.isShowing());
        assertEquals("隐私保护提示", title(again));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Declining again kills the process and privacy stays unset.
        again.findViewById(R.id.tv_cancel).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(SDK.getInstance().getPrivacy());
    }

    @Test
    public void csjSplashWhenGdtHasNoIdAndNeedJumpFalseOnlyFinishes() {
        // An empty GDT id makes the splash use CSJ.
        Config.GDT_SPLASH_ID = "";
        installedDaysAgo(2);
        SDK.getInstance().setPrivacy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(SplashActivity.NEED_JUMP, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        idle(2000);
        assertEquals(View.GONE, splash.findViewById(R.id.gdt).getVisibility());
        ViewGroup csj = splash.findViewById(R.id.splash_container_csj);
        assertEquals(1, csj.getChildCount());
        // The splash stays open while the CSJ ad is up.
        assertFalse(splash.isFinishing());
        csj.getChildAt(0).performClick();
        assertEquals(1, splashClicks());

        // After the ad ends the splash finishes, and no next activity is started.
        idle(4000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void ageBadgeHoldsTheHandOverUntilItsPromptCloses() {
        SDK.getInstance().setPrivacy(); // a fresh install: no ads on day one, so the splash ends at 1.5 s
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 600 ms the badge is visible, before the 1.5 s end.
        idle(600);
        View badge = splash.findViewById(R.id.age_tag2);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("适龄提醒", title(prompt));

        // Two more seconds pass the normal end, yet the open prompt holds the hand-over.
        idle(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Closing the prompt hands over at once.
        prompt.findViewById(R.id.btn_yes).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static void installedDaysAgo(int days) {
        // Left to right, days * 24 * 3600 is int and only then widened by 1000L; for 2 days that
        // is 172,800 * 1000 = 172,800,000 ms.
        RuntimeEnvironment.getApplication().getSharedPreferences(Config.SHARE_FILE, Context.MODE_PRIVATE).edit()
                .putLong(Config.KEY_INSTALL_TIME, System.currentTimeMillis() - days * 24 * 3600 * 1000L).commit();
    }

    private static int splashClicks() {
        // 0 when the splash has not counted a tap yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Config.SHARE_FILE, Context.MODE_PRIVATE)
                .getInt("splash_click", 0);
    }

    private static void idle(long millis) {
        // Moves the clock on by millis and runs every task falling due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean sdkStarted() {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.startsWith("init"));
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }
}
