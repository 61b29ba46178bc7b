package com.norrenex.planets3dlivewallpaper.mainrender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.norrenex.glhost.GLES20Host;
import com.norrenex.glhost.GLSurfaceViewHost;
import com.norrenex.planets3dlivewallpaper.common.WpConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainWallpaperRendererTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void framesCreateEveryObjectAndDrawSkySunAndPlanet() {
        // Settings already written, with Earth the only planet enabled.
        SharedPreferences.Editor prefs = app.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE).edit()
                .putBoolean(WpConst.PREFERENCE_DEFAULTS, true).putBoolean(WpConst.PREFERENCE_MIGRATED, true);
        for (String p : new String[]{"mercury", "venus", "moon", "mars", "jupiter", "saturn", "uranus", "neptune"}) {
            prefs.putBoolean("key_allow_draw_" + p + "_scheme", false);
        }
        prefs.commit();
        // GLES20Host keeps its texture set static across tests, so only the growth from this
        // baseline is checked.
        int textures = GLES20Host.textures().size();

        GLSurfaceView view = new GLSurfaceView(app);
        view.setRenderer(new MainWallpaperRenderer(app));
        // No thread starts: surfaceCreated and surfaceChanged call the renderer at once, so the
        // surface exists before any frame is requested.
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, 1080, 1920);
        // Each request draws one frame straight away, because the surface exists and the view was
        // never paused.
        for (int i = 0; i < 5; i++) view.requestRender();

        GLSurfaceViewHost host = Shadow.extract(view);
        assertEquals(5, host.getFramesDrawn());
        // Frame 2 creates the objects, frame 3 loads and draws: the sky (1 texture), the Sun (8)
        // and Earth (map, night, bump, clouds, Moon), with at least one draw call each.
        assertEquals(1 + 8 + 5, GLES20Host.textures().size() - textures);
        // Only the fifth frame's draw calls count here, taken as a difference of the host's static
        // total.
        assertTrue(host.getLastFrameDrawCalls() >= 3);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Planets3D")) assertFalse(item.msg, item.msg.contains("FAIL"));
        // Idling the main looper runs anything posted to it, so a toast shown by the renderer
        // would be recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void getNewPlanetKeepsToTheEnabledPlanetsAndAvoidsTheCurrentOne() {
        MainWallpaperRenderer renderer = new MainWallpaperRenderer(app);
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null); // creates the objects, the random source among them
        // With no enabled entry, the third argument comes back as it is.
        assertEquals(1000, renderer.GetNewPlanet(new int[]{-1, -1}, 2, 1000, true));
        // A single entry is returned even when it is the current planet.
        assertEquals(5, renderer.GetNewPlanet(new int[]{5, -1, -1}, 5, 1000, true));
        assertEquals(4, renderer.GetNewPlanet(new int[]{2, 4, -1}, 2, 1000, false));
        assertEquals(2, renderer.GetNewPlanet(new int[]{2, 4, -1}, 4, 2, false));
        Set<Integer> three = new HashSet<>();
        Set<Integer> all = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // With two entries, the one that is not current comes back every time, even when it
            // equals the third argument.
            assertEquals(4, renderer.GetNewPlanet(new int[]{2, 4, -1}, 2, 4, true));
            three.add(renderer.GetNewPlanet(new int[]{1, 3, 6, -1}, 3, 6, true));
            all.add(renderer.GetNewPlanet(WpConst.AVAILABLE_ALL_PLANETS, 2, 5, true));
        }
        // Under five planets only the current one is avoided; from five on the previous one too.
        assertEquals(Set.of(1, 6), three);
        // With nine entries, current 2 and third argument 5, both are left out, and 200 draws
        // reach every other index.
        assertEquals(Set.of(0, 1, 3, 4, 6, 7, 8), all);
    }

    @Test
    public void aPlanetInitedAgainAfterOnDestroyLoadsItsTexturesAgain() {
        MainWallpaperRenderer renderer = new MainWallpaperRenderer(app);
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null); // creates the objects
        for (String name : new String[]{"m_Mercury", "m_Venus", "m_Earth", "m_Moon", "m_Mars", "m_Jupiter", "m_Saturn", "m_Uranus", "m_Neptune"}) {
            // The planet fields are private, so they are read and driven by reflection.
            Object planet = ReflectionHelpers.getField(renderer, name);
            int textures = GLES20Host.textures().size();
            assertEquals(name, true, ReflectionHelpers.callInstanceMethod(planet, "Init"));
            // How many textures this planet's Init made, to compare with the count after the
            // second Init.
            int loaded = GLES20Host.textures().size() - textures;
            ReflectionHelpers.callInstanceMethod(planet, "onDestroy");
            // onDestroy deletes each texture Init made, bringing the live count back to the
            // baseline.
            assertEquals(name, textures, GLES20Host.textures().size());
            // As after the GL surface is made again: the deleted textures are loaded anew.
            assertEquals(name, true, ReflectionHelpers.callInstanceMethod(planet, "Init"));
            assertEquals(name, textures + loaded, GLES20Host.textures().size());
        }
    }
}
