package com.norrenex.lib_ui_base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Texture loader, used on the GL thread; Shutdown may come from any thread. In a resource table
 * entry i is mip level i, so a table runs from level 0 down to 1x1 and no mipmaps are generated.
 * Sampler state is set at load, because the Sky and most Sun layers never set it when drawing.
 * Each load returns the GL texture name, or 0 after deleting the texture it made.
 */
public class TextureHelper {
    /**
     * Written by Shutdown on any thread and read on the GL thread. It is never cleared, so once
     * set, every later load on this helper returns 0.
     */
    private volatile boolean m_bShutdown = false;

    /**
     * Alpha is the images' own (the RGB tables are opaque). Every caller passes true for bUnused.
     * The caller has locked memMgr; its first buffer holds each level while it is uploaded.
     */
    public int loadTexture(Context context, int[] resIds, boolean bUnused, boolean bClamp, TextureMemMgr memMgr) {
        return loadLevels(context, resIds, null, bClamp, memMgr.GetBuffer1());
    }

    /**
     * Colour from colorIds[i] and alpha from the red channel of alphaIds[i], level for level; the
     * Sun passes one table twice, so its alpha comes from its own red. PNG alpha is not used, so
     * Android never premultiplies it.
     */
    public int loadTexture(Context context, int[] colorIds, int[] alphaIds, boolean bClamp, TextureMemMgr memMgr) {
        return loadLevels(context, colorIds, alphaIds, bClamp, memMgr.GetBuffer1());
    }

    /**
     * The tree ships no ETC2 data, only the PNG tables, so they are uploaded uncompressed through
     * a buffer of their own, as this path takes no memory manager. The renderer never reaches it:
     * it only calls the planet setters with alpha tables.
     */
    public int loadETC2Texture(Context context, int[] resIds, boolean bAlpha, boolean bClamp) {
        return loadLevels(context, resIds, null, bClamp, null);
    }

    /**
     * Uploads the bitmap at once and keeps no reference to it. User images are usually not a
     * power of two, so there are no mip levels and the edges clamp.
     */
    public int loadTexture(Bitmap bitmap) {
        final int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        boolean bDone = false;
        try {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            // The bitmap goes up at level 0 only; setSampler below then uses a min filter without
            // mipmaps.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // ES 2.0 samples a non-power-of-two texture only with clamped edges and no mipmap
            // filter, so these settings keep user images drawable.
            setSampler(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
            bDone = true;
        } finally {
            // Reached with bDone false only when an upload throws; the texture is deleted and the
            // exception goes on.
            if (!bDone) deleteTexture(texture);
        }
        return texture[0];
    }

    /** Returns the bitmap turned as the EXIF orientation of the file says, or the same bitmap. */
    public static Bitmap modifyOrientation(Bitmap bitmap, String imagePath) throws IOException {
        final Matrix matrix = new Matrix();
        // NORMAL, UNDEFINED and any other value reach default and return the input bitmap itself.
        switch (new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90: matrix.setRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: matrix.setRotate(180); break;
            case ExifInterface.ORIENTATION_ROTATE_270: matrix.setRotate(270); break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.setScale(1, -1); break;
            // Rotated 90 degrees, then mirrored left-right, which is the transpose.
            case ExifInterface.ORIENTATION_TRANSPOSE: matrix.setRotate(90); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: matrix.setRotate(270); matrix.postScale(-1, 1); break;
            default: return bitmap;
        }
        // Rotations of 90 and 270 swap width and height in the result. The input bitmap is not
        // recycled, so the caller owns both.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Only raises the flag: a load in progress stops before its next level and returns 0. */
    public void Shutdown() {
        m_bShutdown = true;
    }

    /**
     * Writes each level as RGBA bytes from the start of buffer (little-endian, so an int ABGR lands
     * as R, G, B, A) and uploads it. A null buffer means one direct buffer per level.
     */
    private int loadLevels(Context context, int[] colorIds, int[] alphaIds, boolean bClamp, ByteBuffer buffer) {
        final int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        boolean bDone = false;
        try {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            // colorIds.length sets the number of levels. With alphaIds, that table needs at least
            // as many entries.
            for (int level = 0; level < colorIds.length; level++) {
                // Checked once per level. On return from here the finally deletes the texture, so
                // no half-made texture is left.
                if (m_bShutdown) return 0;
                final Bitmap color = decode(context, colorIds[level]);
                final Bitmap alpha = alphaIds == null ? color : decode(context, alphaIds[level]);
                // decodeResource gives null for a level it cannot read (the test's id 0), and the
                // load then gives 0.
                if (color == null || alpha == null) return 0;
                final int w = color.getWidth(), h = color.getHeight();
                // A shared buffer must hold level 0: w * h * 4 bytes, 262144 for 256x256. A
                // smaller one throws BufferOverflowException after the finally has deleted the
                // texture.
                final ByteBuffer pixels = buffer != null ? buffer
                        : ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.LITTLE_ENDIAN);
                // Writing through this view leaves pixels' own position unchanged, so glTexImage2D
                // reads the level from its start.
                final IntBuffer out = pixels.asIntBuffer();
                final int[] row = new int[w];
                final int[] alphaRow = new int[w];
                for (int y = 0; y < h; y++) {
                    color.getPixels(row, 0, w, 0, y, w, 1);
                    if (alpha != color) alpha.getPixels(alphaRow, 0, w, 0, y, w, 1);
                    for (int x = 0; x < w; x++) {
                        final int p = row[x];
                        // With inPremultiplied false, p >>> 24 is the image's straight alpha.
                        final int a = alpha == color ? p >>> 24 : (alphaRow[x] >> 16) & 0xFF;
                        // Android's int is ARGB. This builds ABGR, which is stored little-endian
                        // as R, G, B, A. Example: colour ffe16e with alpha f5 gives 0xf56ee1ff.
                        row[x] = (a << 24) | ((p & 0xFF) << 16) | (p & 0xFF00) | ((p >> 16) & 0xFF);
                    }
                    out.put(row);
                }
                color.recycle();
                // When alpha is color, this second recycle does nothing.
                alpha.recycle();
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, level, GLES20.GL_RGBA, w, h, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            }
            // Sampling with a mipmap filter needs every level down to 1x1, each half the last. In
            // ES 2.0 GL_REPEAT also needs power-of-two sizes. Without both, the texture samples as
            // black.
            setSampler(GLES20.GL_LINEAR_MIPMAP_LINEAR, bClamp ? GLES20.GL_CLAMP_TO_EDGE : GLES20.GL_REPEAT);
            bDone = true;
        } finally {
            if (!bDone) deleteTexture(texture);
        }
        return texture[0];
    }

    /** No density scaling (the level sizes must stay powers of two) and no premultiplied alpha. */
    private static Bitmap decode(Context context, int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A density-scaled decode would turn a 256 px level into a non-power-of-two size.
        options.inScaled = false;
        options.inPremultiplied = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    private static void setSampler(int minFilter, int wrap) {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        // Magnification always uses GL_LINEAR; only the min filter differs between the two load
        // paths.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
    }

    private static void deleteTexture(int[] texture) {
        CrashLog.Log("TextureHelper - load FAIL");
        GLES20.glDeleteTextures(1, texture, 0);
        // Zeroed so the caller's return of texture[0] gives 0.
        texture[0] = 0;
    }
}
