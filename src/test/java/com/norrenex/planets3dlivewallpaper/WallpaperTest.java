/*
 * Tests the wallpaper engine end to end under Robolectric. setUp writes the default mobile
 * preferences, migrates them, then narrows the scene to Earth and Mars with camera view "1" and
 * distance "3". Each test attaches an engine through Host, runs frames, feeds it MotionEvents and
 * reads renderer fields by reflection. touch builds single-pointer events and pinch builds
 * two-pointer ones placed symmetrically on one line.
 */
package com.norrenex.planets3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.norrenex.glhost.GLSurfaceViewHost;
import com.norrenex.lib_ui_base.common.FileUtil;
import com.norrenex.planets3dlivewallpaper.common.WpConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void twoPlanetsStandardViewFar() {
        WpConst.setDefaultPrefsMobile(app);
        WpConst.migratePrefs(app);
        prefs = app.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit()
                .putString("key_sstore_camera_view_scheme", "1")
                .putString("key_camera_distance_scheme", "3");
        // Only earth and mars are left allowed, so a planet change must land on one of them.
        for (String p : new String[]{"mercury", "venus", "moon", "jupiter", "saturn", "uranus", "neptune"}) {
            editor.putBoolean("key_allow_draw_" + p + "_scheme", false);
        }
        // commit writes synchronously, so the values are in place before any engine is attached.
        editor.commit();
    }

    @Test
    public void engineDrawsFramesAndStopsWhenHidden() {
        WallpaperService.Engine engine = Host.attachEngine(false, 1080, 1920);
        Host.runFrames(60);
        GLSurfaceViewHost view = Host.sceneView(engine);
        assertTrue(view.getFramesDrawn() > 10);
        // This two-planet scene needs at least three draw calls per frame.
        assertTrue(view.getLastFrameDrawCalls() >= 3);

        // Once hidden, the frame count must stay the same through another 60 vsyncs.
        engine.onVisibilityChanged(false);
        int frames = view.getFramesDrawn();
        Host.runFrames(60);
        assertEquals(frames, view.getFramesDrawn());
    }

    @Test
    public void doubleTapChangesThePlanet() {
        WallpaperService.Engine engine = Host.attachEngine(false, 1080, 1920);
        Host.runFrames(60);
        int planet = Host.renderer(engine, "m_iCurrentPlanet");

        long t = SystemClock.uptimeMillis();
        // Two 50 ms taps at the same point, starting 100 ms apart, make a double tap.
        touch(engine, t, t, MotionEvent.ACTION_DOWN, 500, 500);
        touch(engine, t, t + 50, MotionEvent.ACTION_UP, 500, 500);
        touch(engine, t + 100, t + 100, MotionEvent.ACTION_DOWN, 500, 500);
        touch(engine, t + 100, t + 150, MotionEvent.ACTION_UP, 500, 500);
        // Gives the renderer frames in which to apply the change.
        Host.runFrames(120);

        int changed = Host.renderer(engine, "m_iCurrentPlanet");
        assertNotEquals(planet, changed);
        assertTrue(changed == WpConst.PLANET_IDX_EARTH || changed == WpConst.PLANET_IDX_MARS);
    }

    @Test
    public void pinchAndDragMoveTheCamera() {
        WallpaperService.Engine engine = Host.attachEngine(false, 1080, 1920);
        Host.runFrames(60);
        // Host.renderer's generic result is unboxed as a float; this is the distance before the
        // gesture.
        float distance = Host.renderer(engine, "m_distance");
        Object navigator = Host.renderer(engine, "m_Navigator");
        // The navigator's yaw before the drag, used as the baseline.
        float yaw = ReflectionHelpers.getField(navigator, "m_fAddAAngle");

        // Two fingers pinched together in small steps: the camera moves away.
        long t = SystemClock.uptimeMillis();
        // The first finger goes down at x 100, the same place as pinch's pointer 0 when closer is
        // 0.
        touch(engine, t, t, MotionEvent.ACTION_DOWN, 100, 800);
        // Pointer index 1 goes down; the two fingers are at 100 and 900.
        engine.onTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0));
        // Twenty moves, each 10 px closer per finger: at closer 200 the fingers are at 300 and
        // 700, so the gap shrinks from 800 to 400.
        for (int i = 1; i <= 20; i++) engine.onTouchEvent(pinch(t + 10 * i, MotionEvent.ACTION_MOVE, 10 * i));
        engine.onTouchEvent(pinch(t + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200));
        // The primary finger lifts at x 300, where pointer 0 ended, keeping the gesture's down
        // time t.
        touch(engine, t, t + 310, MotionEvent.ACTION_UP, 300, 800);
        assertTrue((float) Host.renderer(engine, "m_distance") > distance);

        // One finger dragged sideways: the camera turns.
        t = SystemClock.uptimeMillis() + 1000;
        touch(engine, t, t, MotionEvent.ACTION_DOWN, 200, 800);
        // Twenty steps of 15 px move the finger from x 200 to 500.
        for (int i = 1; i <= 20; i++) touch(engine, t, t + 10 * i, MotionEvent.ACTION_MOVE, 200 + 15 * i, 800);
        touch(engine, t, t + 250, MotionEvent.ACTION_UP, 500, 800);
        // The 0.0001 tolerance means only a real turn counts as a change.
        assertNotEquals(yaw, (float) ReflectionHelpers.getField(navigator, "m_fAddAAngle"), 0.0001f);
    }

    @Test
    public void pickedImageIsDrawnAsTheBackground() throws Exception {
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // What the settings store after a pick (SettingsFragment, lock-screen image).
        Uri copy = FileUtil.from(app, WpConst.PREF_WALLPAPER_FILE_NAME, Uri.fromFile(picked));
        // Stores the switch as on, the image URI, and the changed flag raised, as after a pick.
        prefs.edit().putBoolean("key_sstore_use_lockscreen_scheme", true)
                .putString("key_sstore_lockscreen_image_scheme", copy.toString())
                .putBoolean("key_sstore_lockscreen_changed_scheme", true).commit();

        WallpaperService.Engine engine = Host.attachEngine(false, 1080, 1920);
        Host.runFrames(60);

        // Off the lock screen the image replaces the scene: one draw call, the image's quad.
        assertEquals(1, Host.sceneView(engine).getLastFrameDrawCalls());
        // A nonzero texture handle shows that the image was loaded onto the GPU.
        assertNotEquals(0, (int) ReflectionHelpers.getField(Host.renderer(engine, "m_Wallpaper"), "m_BgTextureDataHandle"));
        // The changed flag must have been cleared; the default true makes a missing key fail.
        assertFalse(prefs.getBoolean("key_sstore_lockscreen_changed_scheme", true));
    }

    /**
     * Down time and event time are separate, so the moves of one gesture share their down time.
     * The event is recycled back to the pool once the engine has handled it.
     */
    private static void touch(WallpaperService.Engine engine, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        engine.onTouchEvent(event);
        event.recycle();
    }

    /** Two fingers on a horizontal line, each moved in by closer pixels. */
    private static MotionEvent pinch(long time, int action, float closer) {
        // Pointer ids are 0 and 1: pointer 0 sits at x 100 + closer, pointer 1 at 900 - closer,
        // both at y 800.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 100 + closer : 900 - closer;
            coords[i].y = 800;
        }
        // Two pointers, with meta and button state 0, x and y precision 1, and device, edge flags,
        // source and flags all 0.
        return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
