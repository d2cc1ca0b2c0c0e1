// Stand-in for the CSJ/Pangle ad SDK: the constants the app passes and compares.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
