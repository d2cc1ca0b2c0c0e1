// Stand-in for the CSJ/Pangle ad SDK: how an ad is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
