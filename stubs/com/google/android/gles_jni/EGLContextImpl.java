// Stand-in for the device's EGL context (see javax.microedition.khronos.egl.EGLContext).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long handle) {
    }

    /**
     * Null here, unlike Android's, which returns the context's GL.
     */
    @Override
    public GL getGL() {
        return null;
    }
}
