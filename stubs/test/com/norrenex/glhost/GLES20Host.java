package com.norrenex.glhost;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the GPU (test host, registered in robolectric.properties). Robolectric's own
 * ShadowGLES20, which this extends, hands out texture, shader and program names and reports every
 * compile and link as done; every other GL call does nothing. This adds buffer names, counts draw
 * calls, keeps the live texture names and notes each texture level upload as "level WxH". The
 * counts are static and never reset, so readers take differences.
 */
@Implements(GLES20.class)
public class GLES20Host extends ShadowGLES20 {
    private static int buffers;
    private static int drawCalls;
    private static final Set<Integer> textures = new HashSet<>();
    private static final List<String> uploads = new ArrayList<>();

    /** glDrawElements and glDrawArrays calls so far. */
    public static int drawCalls() {
        return drawCalls;
    }

    /** Texture names made and not deleted. */
    public static Set<Integer> textures() {
        return textures;
    }

    /** "level WxH" of each glTexImage2D, in call order; callers may clear it. */
    public static List<String> uploads() {
        return uploads;
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] names, int offset) {
        // Never reuses a name, as GL may after a delete.
        for (int i = 0; i < n; i++) names[offset + i] = ++buffers;
    }

    @Implementation
    protected static void glGenTextures(int n, int[] names, int offset) {
        ShadowGLES20.glGenTextures(n, names, offset);
        for (int i = 0; i < n; i++) textures.add(names[offset + i]);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] names, int offset) {
        for (int i = 0; i < n; i++) textures.remove(names[offset + i]);
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
                                       int border, int format, int type, Buffer pixels) {
        // Keeps only the level and size; the pixels are ignored, where GL would upload them.
        uploads.add(level + " " + width + "x" + height);
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, int offset) {
        drawCalls++;
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        drawCalls++;
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        drawCalls++;
    }
}
