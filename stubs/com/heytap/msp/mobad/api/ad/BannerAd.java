// Stand-in for the Oppo ad SDK: a banner whose view is a blank view with a close mark; taps report a click or a close.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String posId;
	private final FrameLayout view;
	private IBannerAdListener listener;
	private boolean ready;

	public BannerAd(Activity activity, String posId) {
		this.posId = posId;
		view = new FrameLayout(activity);
		view.setOnClickListener(v -> listener.onAdClick());
		TextView close = new TextView(activity);
		close.setText("x");
		close.setTextColor(Color.WHITE);
		close.setBackgroundColor(Color.DKGRAY);
		close.setOnClickListener(v -> listener.onAdClose());
		view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		// A loaded banner counts as shown each time its view goes on screen.
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (ready) {
					handler.post(listener::onAdShow);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
	}

	public void setAdListener(IBannerAdListener listener) {
		this.listener = listener;
	}

	public View getAdView() {
		return view;
	}

	// The stand-in holds nothing to release.
	public void destroyAd() {
	}

	public void loadAd() {
		handler.post(() -> {
			if (TextUtils.isEmpty(posId)) {
				listener.onAdFailed(-1, "empty pos id");
				return;
			}
			ready = true;
			listener.onAdReady();
			if (view.isAttachedToWindow()) {
				listener.onAdShow();
			}
		});
	}
}
