// Stand-in for the CSJ/Pangle ad SDK: a banner whose express view is a blank view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;

public class TTNativeExpressAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdSlot slot;
    private final View view;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new View(context);
        // The banner counts as shown each time its view goes on screen.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(() -> listener.onAdShow(view, getInteractionType()));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        handler.post(() -> listener.onRenderSuccess(view, slot.expressViewWidth, slot.expressViewHeight));
    }

    public View getExpressAdView() {
        return view;
    }

    // The blank ad opens nothing when tapped: neither a download nor a landing page.
    public int getInteractionType() {
        return 0;
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Collections.singletonList(new FilterWord("不感兴趣")));
    }

    // One blank view is served, so there is nothing to rotate.
    public void setSlideIntervalTime(int intervalTime) {
    }

    // The blank view has no close button, so the user never reaches a dislike dialog or callback.
    public void setDislikeDialog(Dialog dislikeDialog) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }
}
