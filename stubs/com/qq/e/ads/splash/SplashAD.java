// Stand-in for the GDT ad SDK: a splash ad serving a blank view that reports taps and dismisses itself after a countdown.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long COUNTDOWN = 3000;
    private static final long TICK = 1000;
    // how long a loaded ad stays valid
    private static final long EXPIRE = 30 * 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    // The ad is served at once, so the fetch delay is never reached.
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onNoAD(new AdError(-1, "empty pos id")));
            return;
        }
        // Any non-empty position id gets a blank ad; GDT fetches one online and may call onNoAD.
        handler.post(() -> {
            listener.onADLoaded(System.currentTimeMillis() + EXPIRE);
            View view = new View(activity);
            view.setOnClickListener(v -> listener.onADClicked());
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onADPresent();
            listener.onADExposure();
        });
        for (long left = COUNTDOWN; left > 0; left -= TICK) {
            long millisUntilFinished = left;
            handler.postDelayed(() -> listener.onADTick(millisUntilFinished), COUNTDOWN - left);
        }
        handler.postDelayed(listener::onADDismissed, COUNTDOWN);
    }
}
