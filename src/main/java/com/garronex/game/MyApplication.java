/*
 * Sets up the SDK at process start, before any activity runs, and keeps it in a static field. It
 * passes two ordered sets of CSJ and GDT ad ids, each as app, splash, banner, interstitial and
 * reward, plus a GROW set without an app id. It also names the activity the SDK should open and
 * sets the splash type.
 */
package com.garronex.game;

import androidx.multidex.MultiDexApplication;

import com.velvolor.SplashActivity;
import com.jallerel.mysdk.SDK;

public class MyApplication extends MultiDexApplication {
    public static SDK mSdk;

    @Override
    public void onCreate() {
        super.onCreate();

        mSdk = new SDK(this);
        // The arrays are positional, so reordering these constants changes which slot each id
        // fills.
        mSdk.setAdConfig(new String[]{
                        CSJ_APP_ID, CSJ_SPLASH_ID, CSJ_BANNER_ID, CSJ_INTER_ID, CSJ_REWARD_ID},
                new String[]{
                        GDT_APP_ID, GDT_SPLASH_ID, GDT_BANNER_ID, GDT_INTER_ID, GDT_REWARD_ID});
        mSdk.setGrowConfig(new String[]{
                GROW_SPLASH_ID, GROW_BANNER_ID, GROW_INTER_ID, GROW_REWARD_ID});
        // Must match MainActivity's fully qualified name; renaming or moving that class requires
        // updating this string.
        SDK.TARGET_ACTIVITY = "com.garronex.game.MainActivity";
        SplashActivity.SPLASH_TYPE = 4;
        mSdk.setOnDayOldUser();
    }

    //csj
    private final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
    //开屏-投放1
    private final String CSJ_SPLASH_ID = "YOUR_CSJ_SPLASH_ID";
    //横幅-投放1
    private final String CSJ_BANNER_ID = "YOUR_CSJ_BANNER_ID";
    //插屏-投放1
    private final String CSJ_INTER_ID = "YOUR_CSJ_INTER_ID";
    //激励-投放1
    private final String CSJ_REWARD_ID = "";

    //gdt
    private final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    //开屏-投放1
    private final String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    //横幅-投放1
    private final String GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";
    //插屏-投放1
    private final String GDT_INTER_ID = "YOUR_GDT_INTER_ID";
    //激励-投放1
    private final String GDT_REWARD_ID = "";

    //grow
    private final String GROW_SPLASH_ID = "YOUR_GROW_SPLASH_ID";
    /**
     * These fields are compile-time constants, so they are already set when onCreate reads them
     * even though they are declared below it.
     */
    private final String GROW_BANNER_ID = "YOUR_GROW_BANNER_ID";
    private final String GROW_INTER_ID = "YOUR_GROW_INTER_ID";
    private final String GROW_REWARD_ID = "";
}
