// Stand-in for the CSJ/Pangle ad SDK: what TTAdSdk.getAdManager() gives.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * A fixed string here; the real SDK returns its own version.
     */
    public String getSDKVersion() {
        return "stand-in";
    }

    // The stand-in's ads need no permissions, so there is nothing to ask for.
    public void requestPermissionIfNecessary(Context context) {
    }
}
