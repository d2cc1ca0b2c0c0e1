// Stand-in for the CSJ/Pangle ad SDK: loads blank ads for any non-empty slot id, answering on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private static final String EMPTY_ID = "empty slot id";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(TTAdSdk.ERROR_EMPTY_ID, EMPTY_ID);
                return;
            }
            // Every non-empty id gets an ad here at once, with no network request, whereas the
            // real SDK fetches ads from its server and can call onError even for a valid id, for
            // example when no ad is available.
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(TTAdSdk.ERROR_EMPTY_ID, EMPTY_ID);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(TTAdSdk.ERROR_EMPTY_ID, EMPTY_ID);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    // The ad is served at once, so the timeout is never reached.
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onSplashLoadFail(new CSJAdError(EMPTY_ID));
                return;
            }
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(new CSJSplashAd(context));
        });
    }
}
