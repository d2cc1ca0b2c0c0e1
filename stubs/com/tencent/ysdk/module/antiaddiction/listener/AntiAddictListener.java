// Stand-in for Tencent YSDK's anti-addiction listener (the real SDK is not available here).
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onTimeLimitNotify(AntiAddictRet ret);

    void onLoginLimitNotify(AntiAddictRet ret);
}
