// Stand-in for Tencent YSDK's user listener (the real SDK is not available here).
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
