/*
 * Exercises the SDK wrapper's ads inside a running MainActivity through three back ends: the oppo
 * channel, CSJSdk when both Grow ids are empty, and GrowSdk called directly. Tests overwrite
 * public static Config ids, so setUp snapshots them and restoreIds writes them back, and setUp
 * also dates the install two days back so the day-old rule lets ads open. Served ads are found by
 * view position: the overlay is the second child of the content root's first child, and a
 * full-screen ad is the content's second child. Results are read from log lines under Util.TAG and
 * from overlay children, with the looper idled after each load or show so posted work has run.
 */
package com.jallerel.mysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.garronex.game.MainActivity;
import com.mivoria.ads.CSJSdk;
import com.mivoria.ads.DislikeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * In-game ads through the channel's wrapper (GrowSdk on the default channel is driven by
 * MainActivityTest), answering a user's taps on the served ads, the click and day-old rules the
 * SDK keeps, and the custom dislike dialog.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w1136dp-h640dp-land-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AdsTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    static final long DAY = 24 * 3600 * 1000L;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The prefs file holding the install time and the daily click state the SDK checks.
     */
    final SharedPreferences sp = app.getSharedPreferences(Config.SHARE_FILE, Context.MODE_PRIVATE);
    /**
     * Config ids as they were before the test; the order matches the indices restoreIds uses.
     */
    String[] ids;

    @Before
    public void setUp() {
        ids = new String[]{Config.OPPO_APP_ID, Config.OPPO_BANNER_ID, Config.OPPO_INTER_ID,
                Config.GROW_BANNER_ID, Config.GROW_INTER_ID};
        // Two days is past the one-day threshold, so ads are open unless a test resets this.
        installedAgo(2 * DAY);
    }

    @After
    public void restoreIds() {
        // Runs after every test, including failed ones, so a changed id never leaks into the next
        // test.
        Config.OPPO_APP_ID = ids[0];
        Config.OPPO_BANNER_ID = ids[1];
        Config.OPPO_INTER_ID = ids[2];
        Config.GROW_BANNER_ID = ids[3];
        Config.GROW_INTER_ID = ids[4];
    }

    @Test
    public void oppoChannelServesBannerAndInterstitial() {
        // Writes UMENG_CHANNEL into the app's manifest meta-data before the activity exists, which
        // is what makes SDK create the oppo wrapper checked below.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "oppo");
        Config.OPPO_APP_ID = "oppo-app";
        Config.OPPO_BANNER_ID = "oppo-banner";
        Config.OPPO_INTER_ID = "oppo-inter";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.initAd(); // as the menu does
        // Runs the posted load so the banner is attached before it is looked for.
        idle();
        SDK sdk = SDK.getInstance();
        assertNotNull(sdk.oppoAds);
        ViewGroup overlay = overlay(main);
        // The banner's parent must be the overlay itself, compared by identity.
        assertTrue(sdk.oppoAds.bannerView.getParent() == overlay && oppoLogged("banner show"));
        sdk.oppoAds.bannerView.performClick();
        assertTrue(oppoLogged("banner click"));

        // showInterAd reports true when it will show; the ad view appears only after the idle.
        assertTrue(sdk.showInterAd());
        idle();
        assertTrue(oppoLogged("interVideoAd show"));
        // shownAd also asserts the content now has two children.
        shownAd(main).performClick();
        assertTrue(oppoLogged("interVideoAd click"));
        // Three seconds of looper time lets the ad close itself; the helper then asserts only the
        // game's root is left.
        closeAfterCountdown(main);
        assertTrue(oppoLogged("interVideoAd close"));

        // the banner's close mark takes the overlay off
        ((ViewGroup) sdk.oppoAds.bannerView).getChildAt(0).performClick();
        assertTrue(oppoLogged("banner close"));
        assertEquals(0, overlay.getChildCount());
        assertEquals(View.GONE, overlay.getVisibility());
        // a later load shows the new banner again
        sdk.oppoAds.loadBanner(Config.OPPO_BANNER_ID);
        idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1, overlay.getChildCount());
    }

    @Test
    public void csjAdsCountTapsAndCloseMark() {
        // The chained assignment sets both Grow ids to empty.
        Config.GROW_BANNER_ID = Config.GROW_INTER_ID = ""; // SDK.init then uses CSJSdk
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.initAd();
        idle();
        SDK sdk = SDK.getInstance();
        ViewGroup overlay = overlay(main);

        // one click counts per shown banner; the third banner clicked today is taken off
        for (int i = 1; i <= SDK.BANNER_CLICK_LIMIT; i++) {
            // The first banner comes from initAd; each later round loads a fresh one.
            if (i > 1) sdk.csjSdk.loadBannerAd(Config.CSJ_BANNER_ID);
            idle();
            assertEquals(1, overlay.getChildCount());
            View banner = overlay.getChildAt(0);
            banner.performClick();
            // Two taps on one banner must still log today's count as i, not twice as many.
            banner.performClick();
            assertTrue(logged("banner_click csj today:" + i));
        }
        // Nothing past the limit is logged, and the banner clicked at the limit has been removed.
        assertFalse(logged("banner_click csj today:" + (SDK.BANNER_CLICK_LIMIT + 1)));
        assertEquals(0, overlay.getChildCount());
        // A new load on the same day stays hidden once the limit is reached.
        sdk.csjSdk.loadBannerAd(Config.CSJ_BANNER_ID);
        idle();
        assertEquals(0, overlay.getChildCount());

        // next day: the banner is back; its close mark keeps banners off for the day
        sp.edit().putString(SDK.BANNER + "_day", "20000101").commit();
        sdk.csjSdk.loadBannerAd(Config.CSJ_BANNER_ID);
        idle();
        ((ViewGroup) overlay.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, overlay.getChildCount());
        // This reload on the same day after a close shows nothing.
        sdk.csjSdk.loadBannerAd(Config.CSJ_BANNER_ID);
        idle();
        assertEquals(0, overlay.getChildCount());

        // each shown interstitial counts one click; after today's limit none is shown
        for (int i = 1; i <= SDK.INTER_CLICK_LIMIT; i++) {
            assertTrue(sdk.showInterAd());
            idle();
            shownAd(main).performClick();
            // A second tap on the same interstitial must not raise the logged count.
            shownAd(main).performClick();
            assertTrue(logged("inter_click csj today:" + i));
            // Closing before the next round keeps shownAd's two-child check valid.
            closeAfterCountdown(main);
        }
        assertFalse(logged("inter_click csj today:" + (SDK.INTER_CLICK_LIMIT + 1)));
        // With the limit reached showInterAd returns false and shows nothing.
        assertFalse(sdk.showInterAd());
    }

    @Test
    public void bannerLoadedIntoItsOwnContainerMovesThere() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SDK sdk = SDK.getInstance();
        RelativeLayout growContainer = new RelativeLayout(main);
        // Loads into a container the test owns instead of the overlay; changeBannerPosition must
        // move the banner there, not in the overlay.
        sdk.growSdk.loadBannerAd(main, Config.GROW_BANNER_ID, growContainer);
        idle();
        // false moves the banner to the top, as assertMovedToTop checks.
        sdk.growSdk.changeBannerPosition(false);
        idle();
        assertMovedToTop(growContainer);

        // Built directly with an empty id and the overlay as its default container.
        CSJSdk csjSdk = new CSJSdk(main, (RelativeLayout) overlay(main), "");
        idle();
        RelativeLayout csjContainer = new RelativeLayout(main);
        csjSdk.loadBannerAd(main, Config.CSJ_BANNER_ID, csjContainer);
        idle();
        csjSdk.changeBannerPosition(false);
        idle();
        assertMovedToTop(csjContainer);
    }

    private static void assertMovedToTop(RelativeLayout container) {
        assertEquals(1, container.getChildCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        // getRule returns 0 when a rule is unset, so top must be set and bottom cleared.
        assertTrue(params.getRule(RelativeLayout.ALIGN_PARENT_TOP) != 0 && params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) == 0);
    }

    @Test
    public void splashClickLimitClosesTheSplashForTheDay() {
        SDK sdk = SDK.getInstance();
        // Fresh prefs: no splash click yet, so the splash is open.
        assertTrue(sdk.splashOpen());
        // Every click below the limit returns false; the click that reaches it returns true. With
        // a limit of 3, calls 1 and 2 return false and call 3 returns true.
        for (int i = 1; i < SDK.SPLASH_CLICK_LIMIT; i++) assertFalse(sdk.onSplashClick(true));
        assertTrue(sdk.onSplashClick(true));
        assertFalse(sdk.splashOpen());
    }

    @Test
    public void dayOldUserSeesAdsOnlyADayAfterInstall() {
        SDK sdk = SDK.getInstance(); // MyApplication called setOnDayOldUser()
        // One minute short of a day: ads stay closed.
        installedAgo(DAY - 60_000);
        assertFalse(sdk.isAdOpen());
        // One minute past a day: ads open.
        installedAgo(DAY + 60_000);
        assertTrue(sdk.isAdOpen());

        installedAgo(0);
        // A new SDK that was not given the day-old rule ignores the install time, so even an
        // install at this moment leaves ads open.
        assertTrue(new SDK(app).isAdOpen());
    }

    @Test
    public void dislikeDialogReportsTheTappedWordAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two words; only the second is tapped.
        List<FilterWord> words = Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容重复"));
        List<FilterWord> picked = new ArrayList<>();
        DislikeDialog dialog = new DislikeDialog(activity, new DislikeInfo(words));
        dialog.setOnDislikeItemClick(picked::add);
        dialog.show();

        // The content root's first child is the list, one TextView per word in input order.
        ViewGroup list = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getChildCount());
        assertEquals("内容重复", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        // Exactly the tapped word is reported, once, and the tap also dismisses the dialog.
        assertEquals(words.subList(1, 2), picked);
        assertFalse(dialog.isShowing());
    }

    private void installedAgo(long millis) {
        // Install time relative to now; commit writes synchronously so the next SDK read sees it.
        sp.edit().putLong(Config.KEY_INSTALL_TIME, System.currentTimeMillis() - millis).commit();
    }

    private static void idle() {
        // Runs the tasks due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** MainActivity's ad overlay, above the game's view. */
    private static ViewGroup overlay(MainActivity main) {
        // The path depends on MainActivity's layout: the game's view first, then the overlay.
        return (ViewGroup) ((ViewGroup) content(main).getChildAt(0)).getChildAt(1);
    }

    /** The full-screen ad over the activity's content. */
    private static View shownAd(Activity activity) {
        // Fails unless exactly one view sits over the activity's root.
        assertEquals(2, content(activity).getChildCount());
        return content(activity).getChildAt(1);
    }

    private static void closeAfterCountdown(Activity activity) {
        // Advances the clock so the ad's countdown runs out and it removes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, content(activity).getChildCount());
    }

    private static boolean logged(String what) {
        // Exact match, so a count logged as part of a longer line does not count.
        return ShadowLog.getLogsForTag(Util.TAG).stream().anyMatch(l -> l.msg.equals(what));
    }

    private static boolean oppoLogged(String what) {
        // Oppo lines carry the "oppoAds " prefix.
        return logged("oppoAds " + what);
    }
}
