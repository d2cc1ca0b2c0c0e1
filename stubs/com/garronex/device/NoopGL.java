// Stand-in for the device's OpenGL ES driver, which Robolectric has not: a GL20 that draws nothing
// but hands out ids and reports shaders, programs and framebuffers as complete, and a GL10 that
// names its version, so libGDX's renderer runs frame by frame.
package com.garronex.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class NoopGL {
    public static GL20 gl20() {
        int[] ids = {0};
        return (GL20) Proxy.newProxyInstance(NoopGL.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("glCreateShader") || name.equals("glCreateProgram") || name.startsWith("glGen")) {
                        if (method.getReturnType() == int.class) return ++ids[0];
                        if (args.length == 2) {
                            IntBuffer buffer = (IntBuffer) args[1];
                            for (int i = 0; i < (int) args[0]; i++) buffer.put(buffer.position() + i, ++ids[0]);
                        }
                        return null;
                    }
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv") || name.equals("glGetIntegerv")) {
                        int pname = (int) args[args.length - 2];
                        // A real driver sets GL_COMPILE_STATUS or GL_LINK_STATUS to GL_FALSE when
                        // a shader fails to compile or a program fails to link, and it reports its
                        // own texture size limit; here every shader and program passes and the
                        // limit is fixed at 4096.
                        int value = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? GL20.GL_TRUE
                                : pname == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0;
                        IntBuffer buffer = (IntBuffer) args[args.length - 1];
                        buffer.put(buffer.position(), value);
                        return null;
                    }
                    if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                    if (name.endsWith("InfoLog")) return "";
                    return defaultOf(method.getReturnType());
                });
    }

    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(NoopGL.class.getClassLoader(), new Class[]{GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString")
                        ? ((int) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in")
                        : defaultOf(method.getReturnType()));
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        return type == String.class ? "" : null;
    }
}
