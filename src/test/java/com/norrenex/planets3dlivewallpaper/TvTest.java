/*
 * Tests the TV launcher menu and the components it opens. Each test starts in TV mode with the
 * menu built, clicks rows by position and checks the intents Robolectric records. The preview and
 * dream tests advance frames through Host and read the renderer's planet index. The preview test
 * also moves the main looper clock to check when the planet auto-changes. The last test checks
 * that the TV preferences write to the same preference file the renderer uses.
 */
package com.norrenex.planets3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.provider.Settings;
import android.widget.ListView;

import com.norrenex.glhost.GLSurfaceViewHost;
import com.norrenex.planets3dlivewallpaper.common.WpConst;
import com.norrenex.planets3dlivewallpaper.daydream.DaydreamPreview;
import com.norrenex.planets3dlivewallpaper.prefs.LiveWallpaperTVPreferenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TvTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivityTV m_Menu;

    @Before
    public void onTv() {
        // TV mode is set before the menu activity is built.
        Host.useTelevision();
        m_Menu = Robolectric.buildActivity(MainActivityTV.class).setup().get();
    }

    /** Clicks the menu row at position and returns the intent it started, if any. */
    private Intent click(int position) {
        ListView list = m_Menu.findViewById(R.id.mylist);
        // performItemClick takes the row view, its position and an id; the position is passed as
        // the id.
        list.performItemClick(list.getChildAt(position), position, position);
        // Returns null when the click started nothing.
        return shadowOf(m_Menu).getNextStartedActivity();
    }

    @Test
    public void menuShowsThreeRowsWithTheirIcons() {
        // Host.rows renders each row as its title followed by its icon name in brackets.
        assertEquals(List.of("Preview [picto_walp_dc]", "Set screensaver [picto_web_dc]", "Settings [picto_sett_dc]"),
                Host.rows(m_Menu.findViewById(R.id.mylist)));
    }

    @Test
    public void setScreensaverOpensTheTvScreensaverSettingsWhereTheyResolveElseTheGeneralSettings() {
        // With no TV screensaver activity installed, row 1 falls back to the general settings
        // action.
        assertEquals(Settings.ACTION_SETTINGS, click(1).getAction());
        ComponentName daydream = new ComponentName("com.android.tv.settings",
                "com.android.tv.settings.device.display.daydream.DaydreamActivity");
        // Registering the TV settings daydream activity with a MAIN filter makes it resolve, so
        // the same click now targets it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(daydream);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(daydream, new IntentFilter(Intent.ACTION_MAIN));
        assertEquals(daydream, click(1).getComponent());
    }

    @Test
    public void settingsOpensTheTvPreferences() {
        assertEquals(LiveWallpaperTVPreferenceActivity.class.getName(), click(2).getComponent().getClassName());
    }

    /** The renderer's package is instrumented, so its System.currentTimeMillis reads Robolectric's clock. */
    @Test
    @Config(instrumentedPackages = "com.norrenex.planets3dlivewallpaper.mainrender")
    public void previewDrawsTheSceneInTvModeChangingThePlanetAtTheTvInterval() {
        // Writes the defaults and migrates them first, so the overrides below sit on a full set of
        // preferences.
        WpConst.setDefaultPrefsMobile(app);
        WpConst.migratePrefs(app);
        SharedPreferences.Editor prefs = app.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE)
                .edit().putString("key_autochange_interval_scheme", "1");
        // Turns off seven planets; mercury and venus keep their default values.
        for (String p : new String[]{"earth", "moon", "mars", "jupiter", "saturn", "uranus", "neptune"}) {
            prefs.putBoolean("key_allow_draw_" + p + "_scheme", false);
        }
        prefs.commit();
        Intent intent = click(0);
        assertEquals(DaydreamPreview.class.getName(), intent.getComponent().getClassName());

        DaydreamPreview preview = Host.startPreview(intent);
        Host.runFrames(5);
        GLSurfaceViewHost host = Host.sceneView(preview);
        // At least 3 of the 5 vsyncs must produce a frame, and the last frame must draw something.
        assertTrue(host.getFramesDrawn() >= 3);
        assertTrue(host.getLastFrameDrawCalls() > 0);
        int planet = Host.renderer(preview, "m_iCurrentPlanet");

        // idleFor advances Robolectric's clock, which the instrumented renderer reads through
        // System.currentTimeMillis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        Host.runFrames(15);
        assertEquals(planet, (int) Host.renderer(preview, "m_iCurrentPlanet"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.runFrames(15);
        assertNotEquals(planet, (int) Host.renderer(preview, "m_iCurrentPlanet"));
    }

    @Test
    public void dreamDrawsTheScene() throws Exception {
        GLSurfaceViewHost host = Host.sceneView(Host.startDream());
        Host.runFrames(5);
        assertTrue(host.getFramesDrawn() >= 3);
        assertTrue(host.getLastFrameDrawCalls() > 0);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void tvSettingsShowTheTvScreenAndSaveWhereTheRendererReads() {
        LiveWallpaperTVPreferenceActivity activity =
                Robolectric.buildActivity(LiveWallpaperTVPreferenceActivity.class).setup().get();
        ListPreference interval = (ListPreference) activity.findPreference("key_autochange_interval_scheme");
        // The TV screen's stored interval starts at "5".
        assertEquals("5", interval.getValue());

        // setValue persists the value, so the check below reads it back from the shared preference
        // file.
        interval.setValue("10");

        assertEquals("10", app.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE)
                .getString("key_autochange_interval_scheme", null));
        assertTrue(activity.findPreference("key_allow_draw_neptune_scheme") != null);
    }
}
