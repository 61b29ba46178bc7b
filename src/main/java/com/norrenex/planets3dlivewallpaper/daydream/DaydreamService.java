package com.norrenex.planets3dlivewallpaper.daydream;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.dreams.DreamService;

import com.norrenex.planets3dlivewallpaper.mainrender.FramePacer;
import com.norrenex.planets3dlivewallpaper.mainrender.MainWallpaperRenderer;

/** The screensaver: draws the planet scene full screen. */
public class DaydreamService extends DreamService {
	private GLSurfaceView m_GLView;
	private MainWallpaperRenderer m_Renderer;
	private FramePacer m_Pacer;

	/** An OpenGL ES 2.0 view that draws the renderer's frames when asked. */
	static GLSurfaceView CreateSceneView(Context context, MainWallpaperRenderer renderer) {
		GLSurfaceView view = new GLSurfaceView(context);
		view.setEGLContextClientVersion(2);
		view.setPreserveEGLContextOnPause(true);
		view.setRenderer(renderer);
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		return view;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		setInteractive(false);
		setFullscreen(true);
		m_Renderer = new MainWallpaperRenderer(this);
		m_Renderer.EnableDayDream();
		m_GLView = CreateSceneView(this, m_Renderer);
		m_Pacer = new FramePacer(m_GLView, m_Renderer);
		setContentView(m_GLView);
	}

	@Override
	public void onDreamingStarted() {
		super.onDreamingStarted();
		m_GLView.onResume();
		m_Renderer.onResume();
		m_Pacer.Start();
	}

	@Override
	public void onDreamingStopped() {
		m_Pacer.Stop();
		m_Renderer.onPaused();
		m_GLView.onPause();
		super.onDreamingStopped();
	}

	@Override
	public void onDetachedFromWindow() {
		m_Renderer.Shutdown();
		m_GLView.queueEvent(m_Renderer::onDestroy);
		super.onDetachedFromWindow();
	}
}
