// Stand-in for Tencent YSDK's wake-up result (the real SDK is not available here).
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

public class WakeupRet {
    public int flag;
    public String msg;
    public ePlatform platform;
}
