/*
 * Logs under the tag "mysdk" and shows colored short toasts built from a custom TextView. The
 * toasts and the dp conversion both read the context of the SDK instance, so SDK must be
 * constructed first.
 */
package com.jallerel.mysdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class Util {
    static final String TAG = "mysdk";

    public static void LOGI(String msg) {
        Log.i(TAG, msg);
    }

    public static void showYellowToast(String msg) {
        showToast(msg, Color.parseColor("#FFD54F"), Color.parseColor("#212121"));
    }

    public static void showGreenToast(String msg) {
        showToast(msg, Color.parseColor("#2E7D32"), Color.WHITE);
    }

    public static void showBlueToast(String msg) {
        showToast(msg, Color.parseColor("#1565C0"), Color.WHITE);
    }

    /**
     * Posted to the main looper, so it can be called from any thread; uses the SDK's application context.
     */
    static void showToast(String msg, int bgColor, int textColor) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Toast.setView replaces the default toast look with the colored TextView built below.
            Toast toast = Toast.makeText(SDK.mSdk.mContext, msg, Toast.LENGTH_SHORT);
            TextView tv = new TextView(SDK.mSdk.mContext);
            tv.setText(msg);
            tv.setTextColor(textColor);
            tv.setBackgroundColor(bgColor);
            // Example: at density 3, 12dp is 36px, which gives 36px padding at the sides and 18px
            // at the top and bottom.
            int pad = dpToPx(12);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setGravity(Gravity.CENTER);
            toast.setView(tv);
            toast.show();
        });
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel, so 1dp at density 1.5 becomes 2px.
        return Math.round(dp * SDK.mSdk.mContext.getResources().getDisplayMetrics().density);
    }
}
