// Stand-in for the CSJ/Pangle ad SDK: a splash ad serving a blank view that reports taps and closes itself after a countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class CSJSplashAd {
    static final long COUNTDOWN = 3000;
    // onSplashAdClose's reason when the countdown ran out
    static final int CLOSE_COUNTDOWN = 2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private SplashAdListener listener;
    private boolean shown;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context) {
        view = new View(context);
        view.setOnClickListener(v -> listener.onSplashAdClick(this));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                show();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
        show();
    }

    // Shown once, when its view is on screen and a listener is set; closed when the countdown ends.
    private void show() {
        if (shown || listener == null || !view.isAttachedToWindow()) {
            return;
        }
        shown = true;
        handler.post(() -> listener.onSplashAdShow(this));
        handler.postDelayed(() -> listener.onSplashAdClose(this, CLOSE_COUNTDOWN), COUNTDOWN);
    }
}
