package com.norrenex.planets3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.preference.ListPreference;

import com.norrenex.planets3dlivewallpaper.common.WpConst;
import com.norrenex.planets3dlivewallpaper.prefs.LiveWallpaperTVPreferenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TvTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void onTv() {
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void tvSettingsShowTheTvScreenAndSaveWhereTheRendererReads() {
        LiveWallpaperTVPreferenceActivity activity =
                Robolectric.buildActivity(LiveWallpaperTVPreferenceActivity.class).setup().get();
        ListPreference interval = (ListPreference) activity.findPreference("key_autochange_interval_scheme");
        assertEquals("5", interval.getValue());

        interval.setValue("10");

        assertEquals("10", app.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE)
                .getString("key_autochange_interval_scheme", null));
        assertTrue(activity.findPreference("key_allow_draw_neptune_scheme") != null);
    }
}
