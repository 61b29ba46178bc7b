package com.norrenex.planets3dlivewallpaper;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.norrenex.planets3dlivewallpaper.prefs.SettingsActivity;

import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.norrenex.glhost.GLSurfaceViewHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: runs one component in Robolectric as Android would and prints what it
 * shows. Run with: mvn -q test -Dtest=Start -Dstart=NAME
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "");
        switch (name) {
            case "app":
                Host.startProcess();
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    System.out.println(item.tag + ": " + item.msg);
                }
                break;
            case "settings":
                System.out.println("Phone:");
                printSettings();
                Host.useTelevision();
                System.out.println("TV:");
                printSettings();
                break;
            case "wallpaper":
                showWallpaper();
                break;
            default:
                System.out.println("Unknown start name '" + name + "'. Names: app, settings, wallpaper");
        }
    }

    private static void showWallpaper() {
        WallpaperService.Engine engine = Host.attachEngine(false, 1080, 1920);
        WallpaperTest.run(2000);
        printScene("Wallpaper", engine);
        long t = SystemClock.uptimeMillis();
        for (long[] tap : new long[][]{{t, MotionEvent.ACTION_DOWN}, {t + 50, MotionEvent.ACTION_UP},
                {t + 100, MotionEvent.ACTION_DOWN}, {t + 150, MotionEvent.ACTION_UP}}) {
            engine.onTouchEvent(MotionEvent.obtain(tap[0], tap[0], (int) tap[1], 540, 960, 0));
        }
        WallpaperTest.run(2000);
        printScene("After a double tap", engine);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Planets3D")) {
            if (item.msg.contains("FAIL")) System.out.println("  " + item.msg);
        }
    }

    static void printScene(String what, WallpaperService.Engine engine) {
        GLSurfaceViewHost view = WallpaperTest.view(engine);
        int planet = WallpaperTest.renderer(engine, "m_iCurrentPlanet");
        System.out.println(what + ": " + view.getFramesDrawn() + " frames drawn, "
                + view.getLastFrameDrawCalls() + " draw calls in the last frame, current planet " + planet);
    }

    private static void printSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat shown = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        printEntries(shown.getPreferenceScreen(), "  ");
    }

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
