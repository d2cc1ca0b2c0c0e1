// Stand-in for the CSJ/Pangle ad SDK: mediation settings (the stand-in mediates nothing, so they are dropped).
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfig {
    public static class Builder {
        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
