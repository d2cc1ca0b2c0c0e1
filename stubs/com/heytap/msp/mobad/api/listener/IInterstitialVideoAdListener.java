// Stand-in for the Oppo ad SDK: an interstitial video's callbacks.
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener {
	void onVideoPlayComplete();

	void onAdReady();

	void onAdClose();

	void onAdShow();

	void onAdFailed(String errMsg);

	void onAdFailed(int code, String errMsg);

	void onAdClick();
}
