// Stand-in for the CSJ/Pangle ad SDK: the settings TTAdSdk.init takes.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

public class TTAdConfig {
    String appId;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        // Only the app id matters to the stand-in: the settings below are taken and dropped.
        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder setMediationConfig(MediationConfig mediationConfig) {
            return this;
        }

        public Builder useMediation(boolean use) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
