package com.garronex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.jallerel.mysdk.Config;
import com.jallerel.mysdk.Util;
import com.zenroro.doodle.MenuScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * MainActivity hosts the game, hands its lifecycle to the SDK, toggles the banner overlay and
 * paces interstitials on pass and fail events.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w1136dp-h640dp-land-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MainActivityTest {

    /**
     * Two days back puts the app past the one-day rule with a day to spare. commit() writes
     * synchronously, so the value is stored before the activity reads it.
     */
    @Before
    public void installedTwoDaysAgo() {
        // MyApplication makes the app a day-old user: ads open only a day after install.
        RuntimeEnvironment.getApplication().getSharedPreferences(Config.SHARE_FILE, Context.MODE_PRIVATE).edit()
                .putLong(Config.KEY_INSTALL_TIME, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
    }

    @Test
    public void hostsTheGameWithBannerOverlayAndInterstitialPacing() {
        // setup() runs create, start and resume, so the resume analytics line is already logged
        // when the menu is reached.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        GameDriver game = new GameDriver(main);
        game.until("the menu", () -> game.screen() instanceof MenuScreen);
        // The banner checks run one frame after the menu first appears.
        game.frames(1);
        assertTrue(analytics("onResume " + MainActivity.class.getName()));
        // the menu asked for ads and the banner: GrowSdk (default channel) put it in the visible overlay
        assertEquals(View.VISIBLE, main.layout.getVisibility());
        assertEquals(1, main.layout.getChildCount());
        // asked for at the express size in dp, and rendered
        assertEquals(Util.dpToPx(50), main.layout.getChildAt(0).getMinimumHeight());
        assertTrue(ShadowLog.getLogsForTag("GDT_Grow").stream().anyMatch(l -> l.msg.equals("Banner 渲染成功")));

        main.hideBanner();
        // Visibility is checked only after the main looper has run the work queued by hideBanner
        // and showBanner.
        idle();
        assertEquals(View.GONE, main.layout.getVisibility());
        main.showBanner();
        idle();
        assertEquals(View.VISIBLE, main.layout.getVisibility());

        // {state, level, interstitials shown}: every second pass or fail shows one, level 0 always
        MainActivity.pass_count = MainActivity.fail_count = 0;
        // Pass (2) and fail (4) keep separate counts: after six pass rows, the fail rows still
        // alternate 0, 1, 0.
        int[][] steps = {{2, 1, 0}, {2, 1, 1}, {2, 0, 1}, {2, 0, 1}, {2, 1, 0}, {2, 1, 1},
                {4, 1, 0}, {4, 1, 1}, {4, 1, 0}};
        for (int[] step : steps) {
            int before = interstitials();
            main.gamePause(step[0], step[1]);
            // Counting against the log before this step keeps earlier shows out of the difference.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // shown and closed
            assertEquals("gamePause(" + step[0] + ", " + step[1] + ")", step[2], interstitials() - before);
        }
        assertTrue(analytics("onEvent pass_level=1") && analytics("onEvent pass_level=0")
                && analytics("onEvent fail_level=1"));

        // pausing waits for the pause frame, which the view's GL thread runs from its event queue
        controller.pause();
        assertTrue(analytics("onPause " + MainActivity.class.getName()));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int interstitials() {
        // Each show logs the same line, so lines are counted rather than just found.
        return (int) ShadowLog.getLogsForTag("GDT_Grow").stream().filter(l -> l.msg.equals("FullVideoAd show")).count();
    }

    private static boolean analytics(String line) {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals(line));
    }
}
