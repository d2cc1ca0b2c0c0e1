// Stand-in for the CSJ/Pangle ad SDK: init and start, answered on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {
    static final int ERROR_EMPTY_ID = -1;
    private static final TTAdManager adManager = new TTAdManager();
    private static TTAdConfig config;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    // Succeeds for any app id given to init, fails for an empty one.
    public static void start(Callback callback) {
        boolean hasAppId = !TextUtils.isEmpty(config.appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasAppId) {
                callback.success();
            } else {
                callback.fail(ERROR_EMPTY_ID, "empty app id");
            }
        });
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
