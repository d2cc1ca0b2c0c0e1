// Stand-in for the CSJ/Pangle ad SDK: an ad request (slot id and express view size).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    float expressViewWidth;
    float expressViewHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        // The stand-in's blank ads have no use for the settings below: they are taken and dropped.
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
