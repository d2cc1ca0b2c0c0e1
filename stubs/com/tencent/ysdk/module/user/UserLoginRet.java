// Stand-in for Tencent YSDK's login result (the real SDK is not available here).
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

public class UserLoginRet {
    public int ret;
    public int flag;
    public ePlatform platform;
    int loginType;

    public int getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "ret=" + ret + " flag=" + flag + " platform=" + platform + " loginType=" + loginType;
    }
}
