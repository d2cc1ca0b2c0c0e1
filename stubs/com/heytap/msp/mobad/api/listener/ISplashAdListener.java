// Stand-in for the Oppo ad SDK: a splash ad's callbacks.
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
	void onAdShow();

	void onAdShow(String transportData);

	void onAdFailed(String errMsg);

	void onAdFailed(int code, String errMsg);

	void onAdClick();

	void onAdDismissed();
}
