// Stand-in for the Oppo ad SDK: a reward video that completes, rewards and closes right after it is shown.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String posId;
	private final IRewardVideoAdListener listener;
	private boolean ready;

	public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
		this.posId = posId;
		this.listener = listener;
	}

	public void loadAd(RewardVideoAdParams params) {
		handler.post(() -> {
			if (TextUtils.isEmpty(posId)) {
				listener.onAdFailed(-1, "empty pos id");
				return;
			}
			ready = true;
			listener.onAdSuccess();
		});
	}

	public boolean isReady() {
		return ready;
	}

	// The blank video has no length, so it closes at position 0.
	public void showAd() {
		ready = false;
		handler.post(listener::onVideoPlayStart);
		handler.post(() -> {
			listener.onVideoPlayComplete();
			listener.onReward();
			listener.onVideoPlayClose(0);
		});
	}

	// The stand-in holds nothing to release.
	public void destroyAd() {
	}
}
