// Stand-in for Umeng analytics (the real SDK is not available here): logs what it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Each call only writes a line to the Android log, whereas Umeng's onEvent records an event for
 * upload.
 */
public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    public static void init(Context context, String channel) {
        Log.i(TAG, "init " + context.getPackageName() + " channel=" + channel);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String event, String value) {
        Log.i(TAG, "onEvent " + event + "=" + value);
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "onKillProcess " + context.getClass().getName());
    }
}
