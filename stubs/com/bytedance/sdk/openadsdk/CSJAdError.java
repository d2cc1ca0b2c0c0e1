// Stand-in for the CSJ/Pangle ad SDK: why a splash ad failed.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final String msg;

    CSJAdError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
