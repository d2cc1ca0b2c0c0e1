// Stand-in for Tencent YSDK's platform enum (the real SDK is not available here).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest
}
