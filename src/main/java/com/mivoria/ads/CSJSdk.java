/*
 * Wraps the TTAdSdk for one Activity. It starts the SDK once per process, then loads and shows
 * banner, full-screen and rewarded video ads through a single TTAdNative. Each ad type moves
 * through a load callback, an interaction listener and a show call. Boolean ready flags and the
 * current ad objects are shared between SDK callbacks and UI-thread runnables. Closing a rewarded
 * ad, or a full-screen ad loaded by loadFullScreenAd, reloads the same slot id, so those slots
 * refill after the first load. Click, close and display decisions go to SDK.getInstance(), whose
 * answers can hide or withhold the banner.
 */
package com.mivoria.ads;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.jallerel.mysdk.Config;
import com.jallerel.mysdk.SDK;
import com.jallerel.mysdk.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CSJSdk {
    String TAG = "GDT_CSJ";
    /**
     * This is a compile-time true constant, so the attach branch in onRenderSuccess runs on every
     * successful render. If it were false, a rendered banner would never be added to its
     * container.
     */
    static final boolean DEBUG = true;
    /**
     * Used for UI-thread posting, the dislike popup and showing ads. The Activity-taking
     * loadBannerAd overload replaces it.
     */
    Activity mContext;

    RelativeLayout mBannerContainer;                     // banner容器
    View mBannerView;                                    // 广告视图
    TTNativeExpressAd mBannerAd;
    boolean bannerAtBottom = true;                       // true: 在底部  false:在顶部

    private TTRewardVideoAd mttRewardVideoAd;
    TTFullScreenVideoAd fullScreenVideoAd;

    boolean isInterAdReady = false;
    /**
     * Set only by the cached callback that receives the ad, and cleared on close. showFullAd needs
     * this flag and fullScreenVideoAd together.
     */
    boolean isFullAdReady = false;
    /**
     * Set by either reward cached callback and cleared when the ad is shown. isVideoReady pairs it
     * with mttRewardVideoAd.
     */
    boolean isVideoAdReady = false;

    /**
     * Created inside the constructor's UI-thread runnable. Every load method dereferences it, so
     * each load must run after that runnable; until then the field is null.
     */
    TTAdNative mTTAdNative;
    /**
     * Static and set only from the start success callback, so it reflects the SDK start in this
     * process rather than this instance. A failed start leaves it false.
     */
    public static boolean hasInited = false;
    /**
     * Computed once in the constructor from the display size. A square display (x equal to y)
     * counts as portrait. Every slot orientation and the banner width depend on it.
     */
    boolean isHorizon = true;                 // 游戏是否是横屏模式
    /**
     * Used only by onRewardVerify. When it is null, reward verification is only logged.
     */
    VideoCallBack videoCallBack;
    String interId;

    /**
     * Invoked from onRewardVerify whatever the rewardVerify value is.
     */
    public interface VideoCallBack {
        void onVideoFinished();
    }

    /**
     * Orientation is measured synchronously. SDK start and TTAdNative creation go through
     * runOnUiThread, which runs them at once on the UI thread but posts them from any other
     * thread. In that second case, a load call made before the runnable runs finds mTTAdNative
     * null.
     */
    public CSJSdk(Activity context, RelativeLayout bannerContainer, String gameName) {
        this.mContext = context;
        mBannerContainer = bannerContainer;
        Point point = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(point);
        isHorizon = point.x > point.y;
        mContext.runOnUiThread(() ->{
            // SDK.isCSJInited is a process-wide guard set before init. A second CSJSdk therefore
            // skips init and start even if the first start failed, but it still creates its own
            // TTAdNative below.
            if (!SDK.isCSJInited) {
                SDK.isCSJInited = true;
                TTAdSdk.init(context, buildConfig(Config.CSJ_APP_ID, gameName));
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        hasInited = true;
                        Util.LOGI("CSJ init Success!" + TTAdSdk.getAdManager().getSDKVersion());
                    }

                    @Override
                    public void fail(int i, String s) {
                        Util.LOGI("CSJ init Fail! code = " + i + " msg = " + s);
                    }
                });
            }

            // Runs for each instance, outside the guard. It is built from the application context
            // rather than the Activity.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
        });
    }


    // debug模式，目前先设置为false
    public static TTAdConfig buildConfig(String appId, String appName) {
        // The mediation segment info carries only the channel from SDK.getInstance(). The builder
        // turns on mediation and texture views and keeps the SDK's debug output off.
        MediationConfigUserInfoForSegment mediationPrivacyConfig = new MediationConfigUserInfoForSegment();
        mediationPrivacyConfig.setChannel(SDK.getInstance().getChannel());

        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .setMediationConfig(new MediationConfig.Builder().setMediationConfigUserInfoForSegment(mediationPrivacyConfig).build())
                .useMediation(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false);
        // When direct download is enabled, network type 4 is passed; otherwise the method is
        // called with no arguments.
        if (SDK.getInstance().isDirectDownload()) {
            builder.directDownloadNetworkType(4);
        }else {
            builder.directDownloadNetworkType();
        }
        return builder.build();
    }

    /**
     * Switches mContext before delegating, so later dislike popups and UI-thread work use this
     * Activity.
     */
    public void loadBannerAd(Activity context, String bannerId, RelativeLayout parentView) {
        mContext = context;
        loadBannerAd(bannerId, parentView);
    }


    public void loadBannerAd(String bannerId, RelativeLayout parentView) {
        // Banner width is 320dp only for landscape with SDK.short_banner set, otherwise 640dp; the
        // height is always 50dp.
        float expressWidth = isHorizon && SDK.short_banner ? 320f : 640f;
        float expressHeight = 50f;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressWidth, expressHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize((int)(expressWidth), (int)(expressHeight)) //这个参数设置即可，不影响模板广告的size
                .build();
        // The result arrives asynchronously, and only the first ad of the returned list is used.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                showMsg("csj banner load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the current banner ad and view untouched.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The previous ad is destroyed so that only one TTNativeExpressAd is held. Its
                // view stays in the container until the new ad renders and clears it.
                if (mBannerAd != null) mBannerAd.destroy();
                mBannerAd = ads.get(0);
                // 30 * 1000 = 30000 ms between carousel refreshes.
                mBannerAd.setSlideIntervalTime(30*1000);
                // Listeners are bound before render(), because onRenderSuccess is where the view
                // gets attached.
                bindBannerAdListener(mBannerAd, parentView);
                mBannerAd.render();
            }
        });
    }

    public void loadBannerAd(String bannerId) {
        loadBannerAd(bannerId, mBannerContainer);
    }


    /**
     * Each call captures its own container, so loads with different parent views attach there.
     * mBannerView still tracks only the latest rendered view.
     */
    private void bindBannerAdListener(TTNativeExpressAd ad, final RelativeLayout bannerContainer) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            // Only the first click after each impression reaches onBannerClick. onAdShow resets
            // the flag, so every new carousel impression allows one more report.
            boolean hasClicked = false;
            @Override
            public void onAdClicked(View view, int type) {
                showMsg("Banner 广告被点击");
                if (!hasClicked) {
                    hasClicked = true;
                    // A true result empties the captured container. mBannerView is kept, so
                    // changeBannerPosition can add the view again later.
                    if (SDK.getInstance().onBannerClick(true)) {
                        showMsg("csj Banner 广告被阻断");
                        bannerContainer.removeAllViews();
                    }
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                hasClicked = false;
                showMsg("Banner 广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                showMsg("Banner render fail:" + msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                showMsg("Banner 渲染成功");
                if (DEBUG) {
                    // The container is cleared before the gate checks. A failed isAdValid or an
                    // isBannerLimit hit leaves it empty, while mBannerView still points at the new
                    // view.
                    bannerContainer.removeAllViews();
                    mBannerView = view;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    if (bannerAtBottom) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    }else {
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    }
                    if (!SDK.getInstance().isAdValid() || SDK.getInstance().isBannerLimit(true)) {
                        return;
                    }
                    bannerContainer.addView(mBannerView, params);
                }
            }
        });

        //不使用在线用户反馈
        bindDislike(ad, false, bannerContainer);

        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    /**
     * Only false is passed from bindBannerAdListener, so the default dislike popup is used. In the
     * custom branch, missing or empty filter words cause an early return with no dislike handling
     * at all.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle, final RelativeLayout bannerContainer) {
        if (customStyle) {
            //使用自定义样式
            final DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    SDK.getInstance().onBannerClose();

                    //用户选择不喜欢原因后，移除广告展示
                    bannerContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {

                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认个性化模板中的Dislike弹出样式
        ad.setDislikeCallback(mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Logs the chosen reason to MobclickAgent as dislike_select. Because of the
                // empty-string prefix, a null value becomes the text "null" instead of a null
                // label.
                MobclickAgent.onEvent(mContext, "dislike_select", "" + value);
                // Removes every child of the container, not only this ad's view, and then reports
                // the close.
                bannerContainer.removeAllViews();
                SDK.getInstance().onBannerClose();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    public void changeBannerPosition(boolean isBottom) {
        mContext.runOnUiThread(()->{
            // Re-attaches only when a banner exists and the side actually changes, inside the
            // container it was rendered into; bannerAtBottom is updated regardless, so a banner
            // rendered later still uses the new side.
            if (mBannerView != null && bannerAtBottom != isBottom) {
                // After a blocked click or a dislike has cleared the container, the view has no
                // parent, so the field container is used.
                ViewGroup container = mBannerView.getParent() != null ? (ViewGroup) mBannerView.getParent() : mBannerContainer;
                container.removeAllViews();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (isBottom) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                }else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                }
                // The same validity and limit gates as onRenderSuccess apply, so a move can also
                // leave the banner detached.
                if (SDK.getInstance().isAdValid() && !SDK.getInstance().isBannerLimit(true)) {
                    container.addView(mBannerView, params);
                }
            }
            bannerAtBottom = isBottom;
        });
    }

    public void setVideoCallBack(VideoCallBack callBack) {
        videoCallBack = callBack;
    }

    /**
     * Turns a full-video type into a log label; for example 1 gives the Playable label. Values
     * outside 0 to 3 keep the unknown-type default.
     */
    String getAdType(int type) {
        String info = "未知类型+type=" + type;
        switch (type) {
            case 0:
                info = "普通全屏视频，type=" + type;
                break;
            case 1:
                info = "Playable全屏视频，type=" + type;
                break;
            case 2:
                info = "纯Playable，type=" + type;
                break;
            case 3:
                info = "直播流，type=" + type;
                break;
        }
        return info;
    }

    /**
     * Remembered so that onAdClose reloads the same slot.
     */
    String fullId;
    /**
     * 插屏广告加载
     */
    public void loadFullScreenAd(String fullVideoId) {
        this.fullId = fullVideoId;
        // The ad is loaded as a preload. showFullAd can play it only after the cached callback
        // sets isFullAdReady.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(fullVideoId) //广告位id
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setOrientation(isHorizon ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)
                .setExpressViewAcceptedSize(500, 500)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                showMsg("fullAd load error : " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // bindFullAdListener stores the ad at once, so fullScreenVideoAd can be non-null
                // while isFullAdReady is still false.
                showMsg("fullAd loaded type=>" + getAdType(ad.getFullVideoAdType()));
                bindFullAdListener(ad);
            }

            @Override
            public void onFullScreenVideoCached() {
                showMsg("fullAd cached--0!");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                showMsg("fullAd cached--1!");
                // Only this overload marks readiness; the no-argument cached callback only logs.
                isFullAdReady = true;
            }
        });
    }


    private void bindFullAdListener(TTFullScreenVideoAd ad) {
        fullScreenVideoAd = ad;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            // The flag is never reset inside this listener, so each loaded full-screen ad reports
            // onInterClick at most once.
            boolean hasClicked = false;
            @Override
            public void onAdShow() {
                SDK.getInstance().onInterShow();
                showMsg("FullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                showMsg("FullVideoAd bar click");
                if (!hasClicked) {
                    hasClicked = true;
                    if (SDK.getInstance().onInterClick(true)) {
                        showMsg("csj interAd 已阻断");
                    }
                }
            }

            @Override
            public void onAdClose() {
                showMsg("FullVideoAd close");
                // Clearing both the flag and the ad before reloading stops showFullAd from
                // replaying a closed ad. The reload uses fullId, so it follows the most recent
                // loadFullScreenAd call.
                isFullAdReady = false;
                fullScreenVideoAd = null;
                loadFullScreenAd(fullId);
            }

            @Override
            public void onVideoComplete() {
                showMsg("FullVideoAd complete");
            }

            @Override
            public void onSkippedVideo() {
                showMsg("FullVideoAd skipped");
            }
        });
    }

    /**
     * The returned flag is read on the calling thread at call time. The show is posted to the UI
     * thread, which checks the flag and the ad again there.
     */
    public boolean showFullAd() {
        mContext.runOnUiThread(()->{
            showMsg("isFullAdReady:" + isFullAdReady);
            if (isFullAdReady && fullScreenVideoAd != null) {
                fullScreenVideoAd.showFullScreenVideoAd(mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
            }
        });
        return isFullAdReady;
    }

    /**
     * Loads and shows in one step on the given Activity once the video is cached. No listener is
     * bound and nothing is stored, so this path leaves the ready flags, reload-on-close and click
     * reporting untouched.
     */
    public void showFullScreenAd(Activity activity, String insertId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(insertId) //广告位id
                .setSupportDeepLink(true)
                .setOrientation(isHorizon ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)
                .setExpressViewAcceptedSize(500, 500)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                showMsg("fullAd load error : " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                showMsg("fullAd loaded!");
            }

            @Override
            public void onFullScreenVideoCached() {
                showMsg("fullAd cached--0!");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                showMsg("fullAd cached--1!");
                ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
            }
        });
    }

    public boolean isVideoReady() {
        // A loaded ad counts as ready only after one of the cached callbacks has also fired.
        return mttRewardVideoAd != null && isVideoAdReady;
    }

    /**
     * 展示广告，一般在onRewardVideoCached回调后，表示广告缓存成功
     */
    public void showRewardVideo() {
        // Clears the ad and the flag right after asking it to show, so a second call shows nothing
        // until the reload in onAdClose delivers a new ad. isVideoAdReady is not checked here.
        mContext.runOnUiThread(()->{
            if (mttRewardVideoAd != null) {
                mttRewardVideoAd.showRewardVideoAd(mContext);

                isVideoAdReady = false;
                mttRewardVideoAd = null;
            }
        });
    }

    String rewardId;
    /**
     * 加载视频广告
     */
    public void loadRewardAd(String rewardId, boolean horizontal) {
        // Kept so that onAdClose reloads the same slot.
        this.rewardId = rewardId;
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID(rewardId) //用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(isHorizon ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                showMsg("rewardVideoAd error:code:" + code + "," + message);
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached() {
                // Either cached overload marks readiness. mttRewardVideoAd is set in
                // onRewardVideoAdLoad, and isVideoReady needs both.
                isVideoAdReady = true;
                showMsg("rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                showMsg("rewardVideoAd video cached2");
                isVideoAdReady = true;
            }

            //视频广告素材加载到，如title,视频url等，不包括视频文件
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                showMsg("rewardVideoAd loaded");
                // Replaces any earlier unshown ad. Each loaded ad gets its own listener and its
                // own click flag.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    boolean hasClicked = false;

                    @Override
                    public void onAdShow() {
                        showMsg("rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        showMsg("rewardVideoAd bar click");
                        if (!hasClicked) {
                            hasClicked = true;
                            // As with the full-screen ad, the flag is never reset, so this reports
                            // at most once per loaded ad.
                            if (SDK.getInstance().onRewardClick(true)) {
                                showMsg("csj rewardVideoAd 已阻断");
                            }
                        }
                    }

                    @Override
                    public void onAdClose() {
                        showMsg("rewardVideoAd close");
                        // Reloads with the stored rewardId and the current isHorizon. The new load
                        // binds a new listener to the ad it returns.
                        loadRewardAd(CSJSdk.this.rewardId, isHorizon);
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        showMsg("rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        showMsg("rewardVideoAd error");
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                        // Fires on every verify callback, whether rewardVerify is true or false,
                        // before the log line.
                        if (videoCallBack != null) {
                            videoCallBack.onVideoFinished();
                        }
                        showMsg("verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        showMsg("onRewardArrived:" + isRewardValid + " rewardType:" + rewardType);
                    }

                    @Override
                    public void onSkippedVideo() {
                        showMsg("rewardVideoAd has onSkippedVideo");
                    }
                });
            }
        });
    }


    private void showMsg(String msg) {
        // Every message goes to Log.i under TAG, whatever DEBUG is set to.
        Log.i(TAG, msg);
    }
}
