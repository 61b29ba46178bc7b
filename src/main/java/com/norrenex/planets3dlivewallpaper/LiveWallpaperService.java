/*
 * Runs the planet scene as a live wallpaper. Each engine builds a renderer that uses the one
 * process-wide texture memory manager and points a GLSurfaceView at the engine's surface. It hands
 * both to a SceneDriver, which runs frames while the wallpaper is visible. The engine's surface
 * callbacks are passed on to the view, so the view's GL thread follows that surface. Gestures and
 * home screen offsets are queued onto that thread, so the renderer is called only from there.
 */
package com.norrenex.planets3dlivewallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import com.norrenex.lib_ui_base.common.TextureMemMgr;
import com.norrenex.planets3dlivewallpaper.common.WpConst;
import com.norrenex.planets3dlivewallpaper.mainrender.MainWallpaperRenderer;
import com.norrenex.planets3dlivewallpaper.mainrender.SceneDriver;

/** The live wallpaper: each engine draws the planet scene on its own surface. */
public class LiveWallpaperService extends WallpaperService {

	// One texture memory manager for every engine of the process, so the preview and the desktop
	// do not each allocate the large buffers.
	private static final TextureMemMgr s_MemMgr = new TextureMemMgr();

	@Override
	public Engine onCreateEngine() {
		return new SceneEngine();
	}

	/**
	 * Its fields are all set in onCreate, which the framework calls before the surface, visibility
	 * and touch callbacks that use them.
	 */
	private class SceneEngine extends Engine {
		private SceneView m_GLView;
		private MainWallpaperRenderer m_Renderer;
		private SceneDriver m_Driver;
		private ScaleGestureDetector m_ScaleDetector;
		private GestureDetector m_GestureDetector;

		/** A GLSurfaceView that draws on the engine's surface instead of a window's. */
		private class SceneView extends GLSurfaceView {
			SceneView(Context context) {
				super(context);
			}

			/**
			 * The view's GL thread takes its window surface from getHolder, so every draw goes to
			 * the wallpaper's holder.
			 */
			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			/**
			 * The view never joins a window, so its detach step, which stops its GL thread, is
			 * called by hand.
			 */
			void Destroy() {
				super.onDetachedFromWindow();
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			m_Renderer = new MainWallpaperRenderer(LiveWallpaperService.this);
			// Set before SceneDriver's constructor calls setRenderer and so starts the GL thread.
			m_Renderer.SetMemMgr(s_MemMgr);
			m_Renderer.EnablePreviewMode(isPreview());
			m_GLView = new SceneView(LiveWallpaperService.this);
			m_Driver = new SceneDriver(m_GLView, m_Renderer);

			// Gestures reach the renderer on its GL thread.
			m_ScaleDetector = new ScaleGestureDetector(LiveWallpaperService.this,
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// The renderer moves away for values above 1, so spreading fingers pass less than 1.
					final float fDelta = detector.getPreviousSpan() - detector.getCurrentSpan();
					// A large jump between two scale events is dropped as noise. A kept delta d
					// gives the factor 1 + d * SCALE_ZOOM_FACTOR, so a pinch inward, with a
					// positive d, gives a factor above 1.
					if (Math.abs(fDelta) < WpConst.SCALE_NOISE_FILTER) {
						// fDelta is final and captured, so the queued call uses this event's
						// value.
						m_GLView.queueEvent(() -> m_Renderer.onScaleChanged(1.0f + fDelta * WpConst.SCALE_ZOOM_FACTOR));
					}
					return true;
				}

				@Override
				public void onScaleEnd(ScaleGestureDetector detector) {
					m_GLView.queueEvent(m_Renderer::onScaleEnd);
				}
			});
			m_GestureDetector = new GestureDetector(LiveWallpaperService.this,
					new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					// A step is kept only when both axes move less than SCROLL_NOISE_FILTER; a
					// jump on either axis drops the whole step.
					if (Math.abs(distanceX) < WpConst.SCROLL_NOISE_FILTER && Math.abs(distanceY) < WpConst.SCROLL_NOISE_FILTER) {
						m_GLView.queueEvent(() -> m_Renderer.onScrollChanged(distanceX * WpConst.SCROLL_ZOOM_FACTOR,
								distanceY * WpConst.SCROLL_ZOOM_FACTOR));
					}
					return true;
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					m_GLView.queueEvent(m_Renderer::onDoubleTap);
					return true;
				}
			});
			// Without this call the engine gets no onTouchEvent calls.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			// The view handles the engine's holder callbacks as if they were its own, and its GL
			// thread then creates the EGL surface.
			m_GLView.surfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			m_GLView.surfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// The view goes first, so its GL thread lets go of the surface before the engine's own
			// teardown runs.
			m_GLView.surfaceDestroyed(holder);
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// Stop also pauses the view, whose EGL context SceneDriver keeps while paused, so
			// showing the wallpaper again can reuse it.
			if (visible) {
				m_Driver.Start();
			} else {
				m_Driver.Stop();
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			m_GLView.queueEvent(() -> m_Renderer.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset));
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Both detectors see each event first, so whatever they queue for it reaches the GL
			// thread ahead of onScrollEnd.
			m_ScaleDetector.onTouchEvent(event);
			m_GestureDetector.onTouchEvent(event);
			int action = event.getActionMasked();
			// CANCEL counts like UP, so a gesture that is taken away still ends the scroll.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				m_GLView.queueEvent(m_Renderer::onScrollEnd);
			}
		}

		@Override
		public void onDestroy() {
			// The driver goes first, so frames stop and the renderer's cleanup is queued while the
			// view's GL thread still runs.
			m_Driver.Destroy();
			m_GLView.Destroy();
			super.onDestroy();
		}
	}
}
