// Stand-in for Tencent YSDK's entry point (the real SDK is not available here): keeps the listeners and the current login.
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Holds the listeners and the login platform in static fields; login stores the platform and posts
 * a ret 0 record to the user listener on the main looper, and logout clears it, so the record then
 * gives ret 1.
 */
public class YSDKApi {
    static final String TAG = "YSDKApi";
    static UserListener userListener;
    static AntiAddictListener antiAddictListener;
    static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
    static ePlatform loginPlatform;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void login(ePlatform platform) {
        loginPlatform = platform;
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userListener != null) userListener.OnLoginNotify(ret);
        });
    }

    /** ret 0 with the platform when logged in; ret 1 when nobody is. */
    public static void getLoginRecord(UserLoginRet ret) {
        ret.ret = loginPlatform == null ? 1 : 0;
        ret.platform = loginPlatform;
    }

    public static void logout() {
        loginPlatform = null;
    }

    public static void setAntiAddictGameStart() {
        Log.i(TAG, "anti-addiction game start");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.i(TAG, "anti-addiction executed: type=" + ret.type + " at " + time);
    }
}
