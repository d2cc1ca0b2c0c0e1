// Stand-in for the CSJ/Pangle ad SDK: a full-screen ad, a blank view over the activity that reports taps and closes after a countdown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTFullScreenVideoAd {
    static final long COUNTDOWN = 3000;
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
        View view = new View(activity);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> listener.onAdVideoBarClick());
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(listener::onAdShow);
        handler.postDelayed(() -> {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onAdClose();
        }, COUNTDOWN);
    }
}
