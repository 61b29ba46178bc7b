package com.norrenex.planets3dlivewallpaper.mainrender;

import android.opengl.GLSurfaceView;
import android.view.Choreographer;

/**
 * Asks a GLSurfaceView (render mode WHEN_DIRTY) for one frame per display frame, waiting the
 * renderer's GetEconomyDelay() milliseconds between frames. Runs on the main thread.
 */
public class FramePacer implements Choreographer.FrameCallback {
	private final GLSurfaceView m_View;
	private final MainWallpaperRenderer m_Renderer;
	private boolean m_bRunning = false;

	public FramePacer(GLSurfaceView view, MainWallpaperRenderer renderer) {
		m_View = view;
		m_Renderer = renderer;
	}

	public void Start() {
		if (!m_bRunning) {
			m_bRunning = true;
			Choreographer.getInstance().postFrameCallback(this);
		}
	}

	public void Stop() {
		m_bRunning = false;
		Choreographer.getInstance().removeFrameCallback(this);
	}

	@Override
	public void doFrame(long frameTimeNanos) {
		if (m_bRunning) {
			m_View.requestRender();
			Choreographer.getInstance().postFrameCallbackDelayed(this, m_Renderer.GetEconomyDelay());
		}
	}
}
