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
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.garronex.game.MainActivity;
import com.mivoria.ads.DislikeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A6: in-game ads through the channel's wrapper (GrowSdk on the default channel is driven by
 * MainActivityTest), the click and day-old rules the SDK keeps, and the custom dislike dialog.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w1136dp-h640dp-land-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AdsTest {
    static final long DAY = 24 * 3600 * 1000L;
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences sp = app.getSharedPreferences(Config.SHARE_FILE, Context.MODE_PRIVATE);
    String[] oppoIds;

    @Before
    public void setUp() {
        oppoIds = new String[]{Config.OPPO_APP_ID, Config.OPPO_BANNER_ID, Config.OPPO_INTER_ID};
        installedAgo(2 * DAY);
    }

    @After
    public void restoreOppoIds() {
        Config.OPPO_APP_ID = oppoIds[0];
        Config.OPPO_BANNER_ID = oppoIds[1];
        Config.OPPO_INTER_ID = oppoIds[2];
    }

    @Test
    public void oppoChannelServesBannerAndInterstitial() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "oppo");
        Config.OPPO_APP_ID = "oppo-app";
        Config.OPPO_BANNER_ID = "oppo-banner";
        Config.OPPO_INTER_ID = "oppo-inter";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.initAd(); // as the menu does
        idle();
        SDK sdk = SDK.getInstance();
        assertNotNull(sdk.oppoAds);
        ViewGroup overlay = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1);
        assertTrue(sdk.oppoAds.bannerView.getParent() == overlay && oppoLogged("banner show"));

        assertTrue(sdk.showInterAd());
        idle();
        assertTrue(oppoLogged("interVideoAd show"));

        // the interstitial is reloaded after its close, but today's clicks reached the limit
        for (int i = 1; i < SDK.INTER_CLICK_LIMIT; i++) assertFalse(sdk.onInterClick(false));
        assertTrue(sdk.onInterClick(false));
        assertFalse(sdk.showInterAd());
    }

    @Test
    public void clickRulesCountTodaysClicks() {
        SDK sdk = SDK.getInstance();
        for (int i = 1; i < SDK.BANNER_CLICK_LIMIT; i++) assertFalse(sdk.onBannerClick(true));
        assertFalse(sdk.isBannerLimit(true));
        assertTrue(sdk.onBannerClick(true));
        assertTrue(sdk.isBannerLimit(true));

        // the clicks were counted yesterday: a new day starts from 0
        sp.edit().putString(SDK.BANNER + "_day", "20000101").commit();
        assertFalse(sdk.isBannerLimit(true));
        sdk.onBannerClose();
        assertTrue(sdk.isBannerLimit(true));

        assertTrue(sdk.splashOpen());
        for (int i = 1; i < SDK.SPLASH_CLICK_LIMIT; i++) assertFalse(sdk.onSplashClick(true));
        assertTrue(sdk.onSplashClick(true));
        assertFalse(sdk.splashOpen());
    }

    @Test
    public void dayOldUserSeesAdsOnlyADayAfterInstall() {
        SDK sdk = SDK.getInstance(); // MyApplication called setOnDayOldUser()
        installedAgo(DAY - 60_000);
        assertFalse(sdk.isAdOpen());
        installedAgo(DAY + 60_000);
        assertTrue(sdk.isAdOpen());

        installedAgo(0);
        assertTrue(new SDK(app).isAdOpen());
    }

    @Test
    public void dislikeDialogReportsTheTappedWordAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FilterWord> words = Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容重复"));
        List<FilterWord> picked = new ArrayList<>();
        DislikeDialog dialog = new DislikeDialog(activity, new DislikeInfo(words));
        dialog.setOnDislikeItemClick(picked::add);
        dialog.show();

        ViewGroup list = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getChildCount());
        assertEquals("内容重复", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(words.subList(1, 2), picked);
        assertFalse(dialog.isShowing());
    }

    private void installedAgo(long millis) {
        sp.edit().putLong(Config.KEY_INSTALL_TIME, System.currentTimeMillis() - millis).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean oppoLogged(String what) {
        return ShadowLog.getLogsForTag(Util.TAG).stream().anyMatch(l -> l.msg.equals("oppoAds " + what));
    }
}
