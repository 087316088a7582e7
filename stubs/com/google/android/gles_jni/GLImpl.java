package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Renderer stand-in (stubs/): replaces Android's native GLImpl, which EGL10's constants create
 * through EGLContextImpl and whose class initializer needs the device's GL library. It holds no
 * GL state; libGDX draws through GLES20.
 */
public class GLImpl implements GL {
}
