package com.norrenex.planets3dlivewallpaper.mainrender;

import android.opengl.GLSurfaceView;
import android.view.Choreographer;

/**
 * Drives a MainWallpaperRenderer on a GLSurfaceView (ES 2.0, context kept while paused, a frame only
 * when asked): Start resumes both and asks for one frame per display frame, the renderer's
 * GetEconomyDelay() milliseconds apart; Stop pauses them; Destroy shuts the renderer down and frees
 * its GL objects on the GL thread. Used on the main thread by the wallpaper, the preview and the
 * screensaver.
 */
public class SceneDriver implements Choreographer.FrameCallback {
	private final GLSurfaceView m_View;
	private final MainWallpaperRenderer m_Renderer;
	private boolean m_bRunning = false;

	public SceneDriver(GLSurfaceView view, MainWallpaperRenderer renderer) {
		m_View = view;
		m_Renderer = renderer;
		// Must come before setRenderer, which GLSurfaceView accepts only once per view; so one
		// driver per view.
		view.setEGLContextClientVersion(2);
		view.setPreserveEGLContextOnPause(true);
		view.setRenderer(renderer);
		// Must come after setRenderer, which creates the GL thread this call talks to.
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public void Start() {
		m_View.onResume();
		m_Renderer.onResume();
		// The guard keeps a second Start from opening a second callback chain.
		if (!m_bRunning) {
			m_bRunning = true;
			Choreographer.getInstance().postFrameCallback(this);
		}
	}

	public void Stop() {
		StopFrames();
		m_Renderer.onPaused();
		// Frames stop first, so no render is asked of a paused view.
		m_View.onPause();
	}

	public void Destroy() {
		StopFrames();
		m_Renderer.Shutdown();
		// No onPause of the view: the cleanup runs on the GL thread, which has to still be
		// running.
		m_View.queueEvent(m_Renderer::onDestroy);
	}

	private void StopFrames() {
		m_bRunning = false;
		Choreographer.getInstance().removeFrameCallback(this);
	}

	@Override
	public void doFrame(long frameTimeNanos) {
		if (m_bRunning) {
			m_View.requestRender();
			// Waits the delay, then the next vsync. Example at 60 Hz: a delay of 0 gives every
			// frame, and 40 ms gives about every third frame.
			Choreographer.getInstance().postFrameCallbackDelayed(this, m_Renderer.GetEconomyDelay());
		}
	}
}
