// Stand-in for the CSJ/Pangle ad SDK: a full-screen ad that closes right after it is shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd() {
    }

    // A plain video: the stand-in serves no playable or live ads.
    public int getFullVideoAdType() {
        return 0;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    // An ad shown without a listener reports to no one.
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        if (listener == null) {
            return;
        }
        handler.post(listener::onAdShow);
        handler.post(listener::onAdClose);
    }
}
