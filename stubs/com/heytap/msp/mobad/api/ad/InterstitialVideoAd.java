// Stand-in for the Oppo ad SDK: an interstitial video, a blank view over the activity that reports taps and closes after a countdown.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd {
	private static final long COUNTDOWN = 3000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Activity activity;
	private final String posId;
	private final IInterstitialVideoAdListener listener;

	public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
		this.activity = activity;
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
		View view = new View(activity);
		view.setBackgroundColor(Color.DKGRAY);
		view.setOnClickListener(v -> listener.onAdClick());
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		handler.post(listener::onAdShow);
		handler.postDelayed(() -> {
			((ViewGroup) view.getParent()).removeView(view);
			listener.onAdClose();
		}, COUNTDOWN);
	}

	// The stand-in holds nothing to release.
	public void destroyAd() {
	}
}
