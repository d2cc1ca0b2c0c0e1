/*
 * Wraps the OPPO mobile ad SDK for one Activity, handling a banner, an interstitial video and a
 * reward video. The constructor initialises the ad manager once, unless SDK reports it has already
 * done so, and prepares the banner layout params. loadBanner, loadInter and loadRewardVideo build
 * ad objects on the UI thread. The two listener inner classes set readiness and failure flags,
 * which showInterAd and showRewardAd read to decide whether to show or reload, and they reload
 * after each close. A completed reward is forwarded to the optional videoCallBack. showRewardAd
 * must only run after a loadRewardVideo call has executed, because it dereferences mRewardVideoAd
 * directly.
 */
package com.jallerel.mysdk;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivoria.ads.CSJSdk;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class OppoAds {
	Activity mActivity;
	String interId;
	String rewardId;
	String fullId;

	CSJSdk.VideoCallBack videoCallBack;

	RelativeLayout.LayoutParams bannerParams;
	RelativeLayout mBannerContainer;
	View bannerView;

	boolean isBannerBottom = true;
	float density;

	public OppoAds(Activity activity, RelativeLayout container) {
		mActivity = activity;
		mBannerContainer = container;

		// Init results are only logged, so later load calls go ahead whether or not init
		// succeeded.
		if (!SDK.isOppoInited) {
			InitParams params = new InitParams.Builder()
					.setDebug(false)
					.build();
			MobAdManager.getInstance().init(activity.getApplicationContext(), Config.OPPO_APP_ID, params, new IInitListener() {
				@Override
				public void onSuccess() {
					log("init onSuccess");
				}

				@Override
				public void onFailed(String s) {
					log("initFailed:" + s);
				}
			});
		}

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Point outSize = new Point();
		mActivity.getWindowManager().getDefaultDisplay().getSize(outSize);

		// Density converts dp to pixels; at density 3.0 the banner is 165 px tall and the bottom
		// margin is -15 px.
		density = dm.density;
		int bannerHeight = (int) (density * 55);

		bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (isBannerBottom) {
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			// The negative margin pushes the banner 5 dp past the container's bottom edge.
			bannerParams.bottomMargin = (int) (density * -5);
		} else {
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		}
	}

	public void setVideoCallBack(CSJSdk.VideoCallBack callback) {
		videoCallBack = callback;
	}

	public void loadBanner(String id) {
		// Each call destroys the previous banner and shows the container again after a close.
		mActivity.runOnUiThread(() -> {
			if (mBannerAd != null) mBannerAd.destroyAd();
			mBannerContainer.removeAllViews();
			mBannerContainer.setVisibility(View.VISIBLE);
			// A fresh BannerAd is created on each call, and its listener is attached before loadAd
			// so that no callback is missed.
			mBannerAd = new BannerAd(mActivity, id);
			mBannerAd.setAdListener(new IBannerAdListener() {
				@Override
				public void onAdReady() {
					log("banner ready");
				}

				@Override
				public void onAdClose() {
					mBannerContainer.removeAllViews();
					mBannerContainer.setVisibility(View.GONE);
					log("banner close");
				}

				@Override
				public void onAdShow() {
					log("banner show");
				}

				@Override
				public void onAdFailed(String s) {
					log("banner load fail:" + s);
				}

				@Override
				public void onAdFailed(int i, String s) {
					log("banner load fail2:" + s);
				}

				@Override
				public void onAdClick() {
					log("banner click");
				}
			});
			bannerView = mBannerAd.getAdView();
			if (bannerView != null) {
				// The rules are re-applied from isBannerBottom because changeBannerPosition only
				// rewrites bannerParams when a view exists, so the flag may have changed while the
				// params did not.
				if (isBannerBottom) {
					bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
					bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				} else {
					bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				}
				mBannerContainer.addView(bannerView, bannerParams);
			}
			// The view is already in the container before loading, so content appears in place
			// once it arrives.
			mBannerAd.loadAd();
		});
	}

	public void changeBannerPosition(boolean bottom) {
		mActivity.runOnUiThread(() -> {
			// The view is re-added only when it exists and the side actually changes. The flag is
			// still updated either way, so the next loadBanner places the banner on the requested
			// side.
			if (bannerView != null && isBannerBottom != bottom) {
				mBannerContainer.removeAllViews();
				if (bottom) {
					bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
					bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					bannerParams.bottomMargin = (int) (density * -5);
				} else {
					bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				}
				mBannerContainer.addView(bannerView, bannerParams);
			}
			isBannerBottom = bottom;
		});
	}


	boolean isInterAdReady = false;
	boolean isInterAdLoadFail = false;
	private InterstitialVideoAd mVideoAd;

	void loadInter(String id) {
		// The id is stored outside the posted runnable so that retries from showInterAd and
		// onAdClose reuse it.
		interId = id;
		mActivity.runOnUiThread(() -> {
			// Each load replaces mVideoAd with a new ad bound to a new listener instance.
			mVideoAd =
					new InterstitialVideoAd(mActivity, interId, new VideoAdListener());
			mVideoAd.loadAd();
		});
	}

	/**
	 * The return value is read on the calling thread before the posted work runs. If the ad is not
	 * ready and the last load failed, a reload starts. isInterAdLoadFail stays true, so onAdReady
	 * shows the ad as soon as the reload succeeds.
	 */
	public boolean showInterAd() {
		mActivity.runOnUiThread(() -> {
			if (isInterAdReady) {
				mVideoAd.showAd();
			}else{
				if(isInterAdLoadFail){
					loadInter(interId);
				}
			}
		});

		return isInterAdReady;
	}

	RewardVideoAd mRewardVideoAd;
	boolean isVideoAdLoadFail = false;
	boolean isVideoAdReady = false;

	void loadRewardVideo(String id) {
		rewardId = id;
		mActivity.runOnUiThread(() -> {
			mRewardVideoAd = new RewardVideoAd(mActivity, rewardId, new RewardVideoAdListner());
			// The reward video request times out after 3000 ms.
			RewardVideoAdParams params = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
			mRewardVideoAd.loadAd(params);
		});
	}

	public boolean showRewardAd() {
		// Readiness is captured here for the return value and checked again on the UI thread, so
		// the returned value and what actually happens can differ.
		boolean ready = mRewardVideoAd.isReady();
		mActivity.runOnUiThread(() -> {
			if (mRewardVideoAd.isReady()) {
				isVideoAdLoadFail = false;
				mRewardVideoAd.showAd();
			} else {
				// The failure flag is cleared before reloading, so repeated taps while a reload is
				// in flight start only one load. The toast appears on every call while no ad is
				// ready.
				if (isVideoAdLoadFail) {
					isVideoAdLoadFail = false;
					loadRewardVideo(rewardId);
				}
				Toast.makeText(mActivity, "视频还没加载好，请稍后再试!", Toast.LENGTH_SHORT).show();
			}

		});
		return ready;
	}

	void log(String content) {
		Util.LOGI("oppoAds " + content);
	}

	class RewardVideoAdListner implements IRewardVideoAdListener {
		@Override
		public void onAdSuccess() {
			log("video load success");
			isVideoAdLoadFail = false;
		}

		@Override
		public void onAdFailed(String s) {
			log("video load fail:" + s);
			isVideoAdLoadFail = true;
		}

		@Override
		public void onAdFailed(int i, String s) {
			log("video load fail2:" + s);
			isVideoAdLoadFail = true;
		}

		@Override
		public void onAdClick(long l) {
			log("video click");
		}

		@Override
		public void onVideoPlayStart() {
			log("video start");
		}

		@Override
		public void onVideoPlayComplete() {
		}

		@Override
		public void onVideoPlayError(String s) {
			log("video play error");
			// A playback error is treated like a load failure, so the next showRewardAd starts a
			// reload.
			isVideoAdLoadFail = true;
		}

		/**
		 * The ad is destroyed and reloaded so the next one is prepared. Closing a landing page
		 * opened during playback leaves the playing ad alone.
		 */
		@Override
		public void onVideoPlayClose(long l) {
			log("video ad close");
			mRewardVideoAd.destroyAd();
			loadRewardVideo(rewardId);
		}

		@Override
		public void onLandingPageOpen() {
			log("视频广告落地页打开.");
		}

		@Override
		public void onLandingPageClose() {
			log("video landing page close");
		}

		@Override
		public void onReward(Object... objects) {
			// The reward is delivered from onReward rather than onVideoPlayComplete, which does
			// nothing; a null callback is skipped.
			log("video onReward");
			if (videoCallBack != null) {
				videoCallBack.onVideoFinished();
			}
		}
	}

	class VideoAdListener implements IInterstitialVideoAdListener {

		@Override
		public void onVideoPlayComplete() {
			log("interVideoAd Complete");
		}

		@Override
		public void onAdReady() {
			log("interVideoAd ready");
			isInterAdReady = true;
			// This auto-show only happens when a show was requested after a failed load, as traced
			// in showInterAd.
			if (isInterAdLoadFail) {
				isInterAdLoadFail = false;
				showInterAd();
			}
		}

		@Override
		public void onAdClose() {
			log("interVideoAd close");
			// Readiness is cleared and the ad released before reloading, so showInterAd cannot
			// show a destroyed ad.
			isInterAdReady = false;
			mVideoAd.destroyAd();
			mVideoAd = null;
			loadInter(interId);
		}

		@Override
		public void onAdShow() {
			// Each interstitial show is reported to the SDK singleton.
			SDK.getInstance().onInterShow();
			log("interVideoAd show");
		}

		@Override
		public void onAdFailed(String s) {
		}

		/**
		 * Only this overload sets the failure flag that showInterAd uses to retry; the
		 * single-argument overload leaves it unchanged.
		 */
		@Override
		public void onAdFailed(int i, String s) {
			isInterAdLoadFail = true;
			log("interVideoAd fail:" + s);
		}

		@Override
		public void onAdClick() {
			log("interVideoAd click");
		}
	}

	/**
	 * mBannerAd stays null until the first loadBanner, so that first call skips destroyAd.
	 */
	private BannerAd mBannerAd;
}
