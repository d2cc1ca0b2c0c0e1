// Stand-in for the Oppo ad SDK: a banner's callbacks.
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
	void onAdReady();

	void onAdClose();

	void onAdShow();

	void onAdFailed(String errMsg);

	void onAdFailed(int code, String errMsg);

	void onAdClick();
}
