// Stand-in for the Oppo ad SDK: init's callback.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
	void onSuccess();

	void onFailed(String errMsg);
}
