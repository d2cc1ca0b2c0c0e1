// Stand-in for the GDT ad SDK: its init.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    // The stand-in's splash ads need no set-up.
    public static void init(Context context, String appId) {
    }
}
