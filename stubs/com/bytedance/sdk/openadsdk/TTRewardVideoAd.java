// Stand-in for the CSJ/Pangle ad SDK: a reward video that completes, rewards and closes right after it is shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    // The slot names no reward, so the verified reward has no amount or name.
    public void showRewardVideoAd(Activity activity) {
        handler.post(listener::onAdShow);
        handler.post(() -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 0, "", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        });
    }
}
