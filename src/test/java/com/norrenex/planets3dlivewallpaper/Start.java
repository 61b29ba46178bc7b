package com.norrenex.planets3dlivewallpaper;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.norrenex.planets3dlivewallpaper.prefs.SettingsActivity;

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
            default:
                System.out.println("Unknown start name '" + name + "'. Names: app, settings");
        }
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
