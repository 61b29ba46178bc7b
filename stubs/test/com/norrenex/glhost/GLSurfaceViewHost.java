package com.norrenex.glhost;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for a GLSurfaceView's GL thread (test host, registered in robolectric.properties): no
 * thread is started; the renderer's callbacks run on the calling thread. The surface callbacks
 * reach the renderer, requestRender draws one frame while the surface exists and the view is not
 * paused, and queueEvent runs its event at once. Read it with Shadow.extract(view).
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceViewHost extends ShadowGLSurfaceView {
    private GLSurfaceView.Renderer renderer;
    private boolean surface;
    private boolean paused;
    private int frames;
    private int lastFrameDrawCalls;

    /** Frames drawn so far. */
    public int getFramesDrawn() {
        return frames;
    }

    /** Draw calls of the last frame drawn. */
    public int getLastFrameDrawCalls() {
        return lastFrameDrawCalls;
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    /** Frames come only from requestRender, whatever the mode. */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
        surface = true;
        // GL10 and EGLConfig are null here, unlike the real view.
        renderer.onSurfaceCreated(null, null);
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        renderer.onSurfaceChanged(null, width, height);
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
        surface = false;
    }

    @Implementation
    protected void requestRender() {
        if (!surface || paused) return;
        final int before = GLES20Host.drawCalls();
        // Draws at once here; the real view only schedules a frame.
        renderer.onDrawFrame(null);
        lastFrameDrawCalls = GLES20Host.drawCalls() - before;
        frames++;
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        event.run();
    }

    @Implementation
    protected void onPause() {
        paused = true;
    }

    @Implementation
    protected void onResume() {
        paused = false;
    }
}
