// Stand-in for the Oppo ad SDK: an interstitial video that closes right after it is shown.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String posId;
	private final IInterstitialVideoAdListener listener;

	public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
		this.posId = posId;
		this.listener = listener;
	}

	public void loadAd() {
		handler.post(() -> {
			if (TextUtils.isEmpty(posId)) {
				listener.onAdFailed(-1, "empty pos id");
			} else {
				listener.onAdReady();
			}
		});
	}

	public void showAd() {
		handler.post(listener::onAdShow);
		handler.post(listener::onAdClose);
	}

	// The stand-in holds nothing to release.
	public void destroyAd() {
	}
}
