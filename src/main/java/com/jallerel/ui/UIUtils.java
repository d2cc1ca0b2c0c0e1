/*
 * Reads display metrics from the given context to report the screen width and height in pixels and
 * the width in density-independent pixels.
 */
package com.jallerel.ui;

import android.content.Context;

/**
 * Screen sizes for the ad slots.
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float px2dip(Context context, float px) {
        // Example: a screen 1080px wide at density 3 gives 360dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
