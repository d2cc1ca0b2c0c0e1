// Stand-in for the device's EGL (android-all's EGLImpl needs native code that Robolectric lacks):
// every EGL10 call succeeds and hands back one config, so libGDX's AndroidGraphics can be built.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class[]{EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                    return true;
                }
                if (method.getName().equals("eglGetConfigAttrib")) return false;
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return true;
                if (type == int.class) return 0;
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
