/*
 * Shows the scene in an ordinary activity. The renderer runs in screensaver mode on a
 * GLSurfaceView that is the content view, and SceneDriver runs frames from resume to pause and
 * shuts the renderer down on destroy.
 */
package com.norrenex.planets3dlivewallpaper.daydream;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.norrenex.planets3dlivewallpaper.mainrender.MainWallpaperRenderer;
import com.norrenex.planets3dlivewallpaper.mainrender.SceneDriver;

/** Shows the screensaver's scene full screen, as the TV menu's preview. */
public class DaydreamPreview extends Activity {
	private GLSurfaceView m_GLView;
	private MainWallpaperRenderer m_Renderer;
	private SceneDriver m_Driver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Renderer = new MainWallpaperRenderer(this);
		// The mode is set before SceneDriver hands the renderer to the view.
		m_Renderer.EnableDayDream();
		m_GLView = new GLSurfaceView(this);
		m_Driver = new SceneDriver(m_GLView, m_Renderer);
		setContentView(m_GLView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_Driver.Start();
	}

	@Override
	protected void onPause() {
		// Frames stop before the activity pauses.
		m_Driver.Stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		m_Driver.Destroy();
		super.onDestroy();
	}
}
