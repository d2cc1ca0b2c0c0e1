// Stand-in for the Oppo ad SDK: a reward video's callbacks.
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
	void onAdSuccess();

	void onAdFailed(String errMsg);

	void onAdFailed(int code, String errMsg);

	void onAdClick(long currentPosition);

	void onVideoPlayStart();

	void onVideoPlayComplete();

	void onVideoPlayError(String errMsg);

	void onVideoPlayClose(long currentPosition);

	void onLandingPageOpen();

	void onLandingPageClose();

	void onReward(Object... data);
}
