/*
 * Wraps the Pangle ad SDK (TTAdSdk) for one activity to load and place express banner ads and to
 * load, cache and show full-screen and rewarded video ads. A GrowSdk is built once with the
 * activity and a default banner container, and it reads the screen orientation then, which later
 * sets banner width and video orientation. Each ad kind keeps its own loaded ad and ready flag,
 * filled by asynchronous load callbacks and read by the show methods. Closing a full-screen or
 * rewarded ad starts loading the next one with the stored slot id. Clicks, closes and shows are
 * reported to the shared SDK singleton, and the end of a rewarded video is reported to an optional
 * VideoCallBack.
 */
package com.mivoria.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jallerel.mysdk.SDK;
import com.jallerel.mysdk.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Holds one banner, one full-screen ad and one rewarded ad at a time, so each new load replaces
 * what the previous load of that kind left behind.
 */
public class GrowSdk {
    /**
     * Created once in the constructor and used for every ad request, so the ad SDK's manager must
     * be ready before a GrowSdk is built.
     */
    TTAdNative mTTAdNative;
    /**
     * Hosts the UI-thread work and ad display; loadBannerAd(Activity, ...) replaces it, so later
     * shows use that newer activity.
     */
    Activity mContext;
    String TAG = "GDT_Grow";
    static final boolean DEBUG = true;

    /**
     * Banner size in pixels, recomputed on each banner load and reused by changeBannerPosition to
     * rebuild the layout params.
     */
    int bannerHeight;
    int bannerWidth;
    //条幅广告容器
    RelativeLayout mBannerContainer;
    //条幅广告视图
    View mBannerView;
    /**
     * The banner ad now placed; a new load destroys the old one before taking its place.
     */
    TTNativeExpressAd mBannerAd;
    //是否在底部
    boolean bannerAtBottom = true;

    String interId;
    boolean isInterAdReady = false;


    //全屏视频
    String fullId;
    //全屏广告加载
    boolean isFullAdReady = false;
    /**
     * Set as soon as a full-screen ad loads, before it is cached, so showFullAd also checks
     * isFullAdReady and not just this field.
     */
    TTFullScreenVideoAd fullScreenVideoAd;


    //激励视频广告
    private TTRewardVideoAd mttRewardVideoAd;
    //激励视频广告位id
    String rewardId;
    //视频广告是否加载完成
    boolean isVideoAdReady = false;
    /**
     * Optional; left null, a finished rewarded video is only logged.
     */
    VideoCallBack videoCallBack;

    //是否是横屏
    boolean isHorizon = true;

    /**
     * Landscape is decided once here: with a 1920x1080 display, x > y gives isHorizon true; a
     * square or portrait display gives false. Rotation after this is not seen.
     */
    public GrowSdk(Activity mContext, RelativeLayout mBannerContainer, String gameName) {
        this.mContext = mContext;
        this.mBannerContainer = mBannerContainer;
        Point size = new Point();
        this.mContext.getWindowManager().getDefaultDisplay().getSize(size);
        isHorizon = size.x > size.y;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
    }

    /**
     * 加载条幅广告
     */
    public void loadBannerAd(Activity activity, String bannerId, RelativeLayout bannerContainer) {
        this.mContext = activity;
        loadBannerAd(bannerId,bannerContainer);
    }
    /**
     * 加载条幅广告
     */
    public void loadBannerAd(String bannerId,RelativeLayout bannerContainer) {
        // A landscape screen with short_banner set asks for 320x50 dp and otherwise 640x50 dp; the
        // same size in pixels sizes the placed view, so the slot and the layout always match.
        bannerWidth = Util.dpToPx(isHorizon && SDK.short_banner ? 320 : 640);
        bannerHeight = Util.dpToPx(50);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerId)
                //根据广告平台规则，传入符合expressViewWidth, expressViewHeight的值
                .setExpressViewAcceptedSize(isHorizon && SDK.short_banner ? 320 : 640, 50)
                .setImageAcceptedSize(bannerWidth, bannerHeight)
                .build();
        //请求广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                showMsg("csj banner load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the current banner and container untouched.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The old banner is destroyed only once a new one has arrived, so a failed load
                // keeps the old banner showing.
                if (mBannerAd != null) mBannerAd.destroy();
                mBannerAd = ads.get(0);
                // Listeners are bound before the view is added and render() is called, so render
                // and show events reach them.
                bindBannerAdListener(mBannerAd,bannerContainer);
                bannerContainer.removeAllViews();
                mBannerView = mBannerAd.getExpressAdView();
                if (mBannerView != null && bannerContainer != null) {
                    mBannerView.setBackgroundColor(Color.WHITE);
                    //尺寸取AdSlot中的宽高
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = bannerWidth;
                    layoutParams.height = bannerHeight;
                    // Centred across the width and pinned to the bottom or top edge by
                    // bannerAtBottom, the same rules changeBannerPosition rebuilds.
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    if (bannerAtBottom){
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                    }else{
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                    }
                    bannerContainer.addView(mBannerView, layoutParams);
                }
                mBannerAd.render();
            }
        });
    }

    /**
     * 加载条幅广告
     */
    public void loadBannerAd(String bannerId) {
        loadBannerAd(bannerId,mBannerContainer);
    }

    private void bindBannerAdListener(TTNativeExpressAd ad, RelativeLayout bannerContainer) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            // One flag per banner listener: only the first click after each show reaches
            // SDK.onBannerClick, and onAdShow clears it again.
            boolean hasClicked = false;

            @Override
            public void onAdClicked(View view, int type) {
                showMsg("Banner 广告被点击");

                if (!hasClicked) {
                    hasClicked = true;
                    // When the SDK answers true, the banner is taken off the container right after
                    // the click.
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
            }
        });
        // Always passes false here, so banners use the platform's own dislike dialog and not
        // DislikeDialog.
        bindDislike(ad, false,bannerContainer);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

        }

    }

    private void bindDislike(TTNativeExpressAd ad, boolean customizeDislike,RelativeLayout bannerContainer) {
        if (customizeDislike) {
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            // With no filter words, no custom dialog is set, so the ad gets no dislike handling at
            // all.
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    SDK.getInstance().onBannerClose();
                    bannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        // Choosing a dislike reason logs a Umeng "dislike_select" event carrying the chosen text,
        // clears the banner's container and reports the close to the SDK.
        ad.setDislikeCallback(mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                MobclickAgent.onEvent(mContext, "dislike_select", "" + value);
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
    /**
     * 改变 Banner 位置在底部还是顶部展示
     */
    public void changeBannerPosition(boolean atBottom) {
        // Layout changes must happen on the UI thread, so the move is posted there and may run
        // after this call returns.
        mContext.runOnUiThread(()->{
                // Moves the banner inside the container it was loaded into; a banner taken off
                // goes back into the constructor's container.
                if (mBannerView != null && bannerAtBottom != atBottom){
                    ViewGroup container = mBannerView.getParent() != null ? (ViewGroup) mBannerView.getParent() : mBannerContainer;
                    container.removeAllViews();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = bannerWidth;
                    layoutParams.height = bannerHeight;
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    if (atBottom){
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                    }else{
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                    }
                    container.addView(mBannerView, layoutParams);
                }
                // Stored even when no banner is showing, so the next loaded banner is placed on
                // the chosen side.
                bannerAtBottom = atBottom;
        });
    }

    public void setVideoCallBack(VideoCallBack videoCallBack){
        this.videoCallBack = videoCallBack;
    }

    /**
     * Turns the full-screen ad type into a log label: 0 to 3 get a named kind, any other value,
     * e.g. 7, gives "未知类型+type=7".
     */
    String getAdType(int type){
        switch (type){
            case 0:
                return "普通全屏视频，type="+type;
            case 1:
                return "Playable全屏视频，type="+type;
            case 2:
                return "纯Playable，type="+type;
            case 3:
                return "直播流，type="+type;
        }
        return "未知类型+type="+type;
    }

    /**
     * 加载全屏广告
     */
    public void loadFullScreenAd(String fullId) {
        // Kept so onAdClose can request the next ad with the same slot id.
        this.fullId = fullId;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(fullId)
                .setOrientation(isHorizon ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                showMsg("fullAd load error : " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                showMsg("fullAd loaded type=>"+getAdType(ad.getFullVideoAdType()));
                bindFullAdListener(ad);
            }

            @Override
            public void onFullScreenVideoCached() {
                showMsg("fullAd cached--0!");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                showMsg("fullAd cached--1!");
                // Only this cached callback marks the ad ready; the no-argument one only logs.
                isFullAdReady = true;
            }
        });
    }

    private void bindFullAdListener(TTFullScreenVideoAd ad) {
        this.fullScreenVideoAd = ad;
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                // The shown full-screen ad is reported to the SDK as an interstitial show.
                SDK.getInstance().onInterShow();
                showMsg("FullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                showMsg("FullVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                showMsg("FullVideoAd close");
                // Clearing and reloading on close keeps one fresh ad loading after each show
                // without the caller asking.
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
     * The return value is read on the calling thread before the posted show runs, so true means
     * the ad was ready at call time. The flag is not cleared on show, only when the ad closes.
     */
    public boolean showFullAd(){
        mContext.runOnUiThread(()->{
            showMsg("isFullAdReady:"+isFullAdReady);
            if (isFullAdReady && fullScreenVideoAd != null) {
                fullScreenVideoAd.showFullScreenVideoAd(mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
            }
        });
        return isFullAdReady;
    }
    /**
     * Loads and shows in one step: the ad appears in the given activity as soon as it is cached.
     * It does not touch fullScreenVideoAd or isFullAdReady, so showFullAd is not affected.
     */
    public void showFullScreenAd(Activity activity, String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(isHorizon ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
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

    /**
     * Both must hold: the ad object arrives on load, the flag is set only once its video is
     * cached.
     */
    public boolean isVideoReady(){
        return mttRewardVideoAd != null && isVideoAdReady;
    }
    /**
     * 显示激励视频广告
     */
    public void showRewardVideo() {
        // Runs on the UI thread; the checks and clearing happen there, not at the call.
        mContext.runOnUiThread(()-> {
            if (mttRewardVideoAd != null) {
                mttRewardVideoAd.showRewardVideoAd(mContext);
                // Cleared straight after show, so a second call does nothing until the onAdClose
                // reload delivers a new ad.
                isVideoAdReady = false;
                mttRewardVideoAd = null;
            }
        });
    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardAd(String rewardId, boolean horizontal) {
        this.rewardId = rewardId;

        //创建激励视频广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardId)
                .setOrientation(isHorizon ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)
                .build();

        //请求广告，调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                showMsg("rewardVideoAd error:code:" + code + "," + message);
            }

            @Override
            public void onRewardVideoCached() {
                isVideoAdReady = true;
                showMsg("rewardVideoAd video cached");
            }

            /**
             * 视频广告素材加载到本地后的回调，此时调用广告展示，无需等待
             *
             * @param ad 激励视频广告素材item
             */
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                showMsg("rewardVideoAd video cached2");
                isVideoAdReady = true;
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                showMsg("rewardVideoAd loaded");

                // The ad is kept once loaded, but isVideoReady stays false until one of the cached
                // callbacks sets the flag.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        showMsg("rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        showMsg("rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        //关闭后加载下一个视频
                        showMsg("rewardVideoAd close");
                        // Each close starts the next load with the stored id, so a new rewarded ad
                        // is prepared after every view.
                        loadRewardAd(GrowSdk.this.rewardId, isHorizon);
                    }

                    @Override
                    public void onVideoComplete() {
                        showMsg("rewardVideoAd complete");
                        if (videoCallBack != null){
                            // The reward signal to the caller comes from the video playing to its
                            // end; the verify and arrival callbacks below only log.
                            videoCallBack.onVideoFinished();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        showMsg("rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        showMsg("verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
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


    /**
     * Every status and error message here goes only to the info log under TAG.
     */
    private void showMsg(String msg) {
        Log.i(TAG,msg);
    }
    /**
     * Implemented by the caller to learn when a rewarded video has played to completion.
     */
    public interface VideoCallBack{
        void onVideoFinished();
    }

}
