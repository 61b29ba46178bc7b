package com.norrenex.planets3dlivewallpaper.daydream;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.norrenex.planets3dlivewallpaper.mainrender.FramePacer;
import com.norrenex.planets3dlivewallpaper.mainrender.MainWallpaperRenderer;

/** Shows the screensaver's scene full screen, as the TV menu's preview. */
public class DaydreamPreview extends Activity {
	private GLSurfaceView m_GLView;
	private MainWallpaperRenderer m_Renderer;
	private FramePacer m_Pacer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Renderer = new MainWallpaperRenderer(this);
		m_Renderer.EnableDayDream();
		m_GLView = DaydreamService.CreateSceneView(this, m_Renderer);
		m_Pacer = new FramePacer(m_GLView, m_Renderer);
		setContentView(m_GLView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_GLView.onResume();
		m_Renderer.onResume();
		m_Pacer.Start();
	}

	@Override
	protected void onPause() {
		m_Pacer.Stop();
		m_Renderer.onPaused();
		m_GLView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		m_Renderer.Shutdown();
		m_GLView.queueEvent(m_Renderer::onDestroy);
		super.onDestroy();
	}
}
