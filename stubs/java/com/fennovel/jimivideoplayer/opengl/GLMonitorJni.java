/*
 * STAND-IN for the native GLES YUV renderer of the JM video player library. It cannot run here:
 * each call does nothing, so the Java view and its renderer can run without drawing.
 */
package com.fennovel.jimivideoplayer.opengl;

public class GLMonitorJni {
    public static void Init() { }
    public static void Release() { }
    public static void LoadYUVData(int width, int height, byte[] y, byte[] u, byte[] v) { }
    public static void Render(int width, int height) { }
}
