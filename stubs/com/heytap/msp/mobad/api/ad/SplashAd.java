// Stand-in for the Oppo ad SDK: a splash ad that shows a blank view over the activity, reports taps and dismisses itself after a countdown.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd {
	private static final long COUNTDOWN = 3000;

	// Fetching starts here; the ad is served at once.
	public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
		Handler handler = new Handler(Looper.getMainLooper());
		if (TextUtils.isEmpty(posId)) {
			handler.post(() -> listener.onAdFailed(-1, "empty pos id"));
			return;
		}
		handler.post(() -> {
			View view = new View(activity);
			view.setOnClickListener(v -> listener.onAdClick());
			activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			listener.onAdShow();
		});
		handler.postDelayed(listener::onAdDismissed, COUNTDOWN);
	}
}
