// Stand-in for the CSJ/Pangle ad SDK: a banner whose express view is a blank view with a close mark; taps report a click or a dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;

public class TTNativeExpressAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdSlot slot;
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new FrameLayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        view.setMinimumWidth((int) (slot.expressViewWidth * density));
        view.setMinimumHeight((int) (slot.expressViewHeight * density));
        view.setOnClickListener(v -> listener.onAdClicked(view, getInteractionType()));
        // The close mark stands for the template's dislike button: it reports the first reason.
        TextView close = new TextView(context);
        close.setText("x");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> dislikeCallback.onSelected(0, getDislikeInfo().getFilterWords().get(0).getName(), false));
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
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

    // The stand-in holds nothing to release.
    public void destroy() {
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

    // Only the template's dislike callback is served; a custom dialog is never shown.
    public void setDislikeDialog(Dialog dislikeDialog) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }
}
