/*
 * Runs one app component under Robolectric, chosen by the "start" system property, and prints what
 * it shows instead of asserting. The TV cases call Host.useTelevision before building anything.
 * preview, dream and wallpaper share printScene, which runs frames and reports the frame count,
 * the draw calls and the renderer's current planet. "settings" prints the preference tree twice,
 * first as a phone and then as a TV, each time from a newly built activity. A missing or unknown
 * name prints the list of accepted names.
 */
package com.norrenex.planets3dlivewallpaper;

import android.widget.ListView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.norrenex.glhost.GLSurfaceViewHost;
import com.norrenex.planets3dlivewallpaper.prefs.LiveWallpaperTVPreferenceActivity;
import com.norrenex.planets3dlivewallpaper.prefs.SettingsActivity;

import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: runs one component in Robolectric as Android would and prints what it
 * shows. Run with: mvn -q test -Dtest=Start -Dstart=NAME
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Indexed by the renderer's m_iCurrentPlanet; an index past the end prints as "none".
     */
    private static final String[] PLANETS = {"Mercury", "Venus", "Earth", "Moon", "Mars", "Jupiter", "Saturn",
            "Uranus", "Neptune"};

    @Test
    public void start() throws Exception {
        // With no property set, the empty default lands in the default branch and the names are
        // listed.
        String name = System.getProperty("start", "");
        switch (name) {
            case "app":
                // Prints the log lines that ShadowLog captured while the process started.
                Host.startProcess();
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    System.out.println(item.tag + ": " + item.msg);
                }
                break;
            case "settings":
                System.out.println("Phone:");
                printSettings();
                // printSettings builds a new activity, so this second pass is created in TV mode.
                Host.useTelevision();
                System.out.println("TV:");
                printSettings();
                break;
            case "tv":
                Host.useTelevision();
                MainActivityTV menu = Robolectric.buildActivity(MainActivityTV.class).setup().get();
                Host.rows(menu.findViewById(R.id.mylist)).forEach(System.out::println);
                break;
            case "tvsettings":
                Host.useTelevision();
                printTvEntries(Robolectric.buildActivity(LiveWallpaperTVPreferenceActivity.class).setup().get()
                        .getPreferenceScreen(), "");
                break;
            case "preview":
                Host.useTelevision();
                menu = Robolectric.buildActivity(MainActivityTV.class).setup().get();
                ListView list = menu.findViewById(R.id.mylist);
                // Clicks the first row, Preview, so that the menu starts the preview activity.
                list.performItemClick(list.getChildAt(0), 0, 0);
                // The intent the menu started is handed to Host.startPreview.
                printScene(Host.startPreview(Shadows.shadowOf(menu).getNextStartedActivity()));
                break;
            case "dream":
                Host.useTelevision();
                printScene(Host.startDream());
                break;
            case "wallpaper":
                showWallpaper();
                break;
            default:
                System.out.println("Unknown start name '" + name + "'. Names: app, settings, wallpaper, tv, tvsettings, preview, dream");
        }
    }

    private static void showWallpaper() {
        // Attached as a non-preview engine with a 1080 by 1920 surface.
        WallpaperService.Engine engine = Host.attachEngine(false, 1080, 1920);
        printScene(engine);
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs at the screen centre (540, 960): each tap lasts 50 ms and the second
        // starts 100 ms after the first, which makes a double tap.
        for (long[] tap : new long[][]{{t, MotionEvent.ACTION_DOWN}, {t + 50, MotionEvent.ACTION_UP},
                {t + 100, MotionEvent.ACTION_DOWN}, {t + 150, MotionEvent.ACTION_UP}}) {
            engine.onTouchEvent(MotionEvent.obtain(tap[0], tap[0], (int) tap[1], 540, 960, 0));
        }
        System.out.println("After a double tap:");
        printScene(engine);
    }

    private static void printSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat shown = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        printEntries(shown.getPreferenceScreen(), "  ");
    }

    /**
     * TV preferences use the framework android.preference classes, so this walker mirrors
     * printEntries for those types.
     */
    @SuppressWarnings("deprecation")
    private static void printTvEntries(android.preference.PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            android.preference.Preference entry = group.getPreference(i);
            System.out.println(indent + entry.getTitle());
            if (entry instanceof android.preference.PreferenceGroup) {
                printTvEntries((android.preference.PreferenceGroup) entry, indent + "  ");
            }
        }
    }

    /** Runs one second of vsyncs, then prints the frames of the component's scene view and its planet. */
    private static void printScene(Object component) {
        Host.runFrames(60);
        GLSurfaceViewHost view = Host.sceneView(component);
        int planet = Host.renderer(component, "m_iCurrentPlanet");
        // Reports the counters of the scene view and names the planet index via PLANETS.
        System.out.println("frames drawn: " + view.getFramesDrawn() + "\ndraw calls of the last frame: "
                + view.getLastFrameDrawCalls() + "\ncurrent planet: " + planet + " (" + (planet < PLANETS.length
                ? PLANETS[planet] : "none") + ")");
    }

    /**
     * Recurses into groups and adds two spaces of indent per level; a summary is appended only
     * when it is non-null.
     */
    private static void printEntries(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference entry = group.getPreference(i);
            System.out.println(indent + entry.getTitle()
                    + (entry.getSummary() == null ? "" : " - " + entry.getSummary()));
            if (entry instanceof PreferenceGroup) {
                printEntries((PreferenceGroup) entry, indent + "  ");
            }
        }
    }
}
