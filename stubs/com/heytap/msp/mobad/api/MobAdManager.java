// Stand-in for the Oppo ad SDK: init, answered on the main looper.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
	private static final MobAdManager instance = new MobAdManager();

	public static MobAdManager getInstance() {
		return instance;
	}

	// Succeeds for any app id, fails for an empty one.
	public void init(Context context, String appId, InitParams params, IInitListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (TextUtils.isEmpty(appId)) {
				listener.onFailed("empty app id");
			} else {
				listener.onSuccess();
			}
		});
	}
}
