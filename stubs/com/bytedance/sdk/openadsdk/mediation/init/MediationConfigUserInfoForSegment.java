// Stand-in for the CSJ/Pangle ad SDK: mediation user segment (the stand-in mediates nothing, so it is dropped).
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfigUserInfoForSegment {
    public void setChannel(String channel) {
    }
}
