/*
 * Uses the same setup as the preview, tied to the dream's lifecycle: it is built when the dream
 * window attaches, runs frames between the start and the stop of dreaming, and is torn down at
 * detach.
 */
package com.norrenex.planets3dlivewallpaper.daydream;

import android.opengl.GLSurfaceView;
import android.service.dreams.DreamService;

import com.norrenex.planets3dlivewallpaper.mainrender.MainWallpaperRenderer;
import com.norrenex.planets3dlivewallpaper.mainrender.SceneDriver;

/** The screensaver: draws the planet scene full screen. */
public class DaydreamService extends DreamService {
	private GLSurfaceView m_GLView;
	private MainWallpaperRenderer m_Renderer;
	private SceneDriver m_Driver;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The dream is not interactive, so a touch ends it instead of reaching the view.
		setInteractive(false);
		setFullscreen(true);
		m_Renderer = new MainWallpaperRenderer(this);
		m_Renderer.EnableDayDream();
		m_GLView = new GLSurfaceView(this);
		m_Driver = new SceneDriver(m_GLView, m_Renderer);
		setContentView(m_GLView);
	}

	@Override
	public void onDreamingStarted() {
		super.onDreamingStarted();
		m_Driver.Start();
	}

	@Override
	public void onDreamingStopped() {
		m_Driver.Stop();
		super.onDreamingStopped();
	}

	@Override
	public void onDetachedFromWindow() {
		// Teardown runs before super, while the view still exists.
		m_Driver.Destroy();
		super.onDetachedFromWindow();
	}
}
