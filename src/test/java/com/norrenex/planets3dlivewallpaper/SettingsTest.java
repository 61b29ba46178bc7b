/*
 * Robolectric tests that drive the settings activity as a user would: they click preferences by
 * key, idle the main looper so fragment changes and dialogs settle, then check the shown fragment,
 * the preference widgets and the values written to the preference file. The helpers build on each
 * other. open turns a string resource into a key, click finds that key on the current screen and
 * idles, and find always re-reads the fragment in the settings container through shown. Tests that
 * rebuild m_Activity replace the one from setUp, and from then on every helper reads the new
 * activity.
 */
package com.norrenex.planets3dlivewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.norrenex.planets3dlivewallpaper.common.WpConst;
import com.norrenex.planets3dlivewallpaper.prefs.SeekBarPreference;
import com.norrenex.planets3dlivewallpaper.prefs.SettingsActivity;
import com.norrenex.planets3dlivewallpaper.prefs.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Built in setUp; the TV and parentheses tests rebuild it, and every helper reads whichever
     * activity is current.
     */
    private SettingsActivity m_Activity;
    /**
     * Opened by file name, so it also sees the values written by an activity that a test rebuilds
     * later.
     */
    private SharedPreferences m_Prefs;

    @Before
    public void setUp() {
        m_Activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        m_Prefs = m_Activity.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Idling first commits any fragment transaction queued by a click or back press; without it
     * the container would still hold the previous screen.
     */
    private PreferenceFragmentCompat shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) m_Activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
    }

    /**
     * The unchecked generic return lets callers assign straight to SwitchPreference or
     * SeekBarPreference. It returns null when the key is not on the shown screen, which the TV
     * test asserts.
     */
    private <T extends Preference> T find(String key) {
        return shown().findPreference(key);
    }

    /**
     * A key missing from the current screen gives null here, so performClick throws and the test
     * fails. The idle lets navigation, stored values and started activities take effect before the
     * caller checks them.
     */
    private void click(String key) {
        find(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(int entryKey) {
        click(m_Activity.getString(entryKey));
    }

    @Test
    public void eachMainEntryOpensItsSubScreenAndBackReturns() {
        // Parallel arrays: entries[i] is an entry on the main screen, and inSubScreen[i] is a key
        // that must appear on the screen it opens.
        int[] entries = {R.string.key_sstore_lockscreen_pref_scheme, R.string.key_sstore_graphics_pref_scheme,
                R.string.key_color_correction_list_scheme, R.string.key_sstore_orbital_view_scheme,
                R.string.key_interactions_list_scheme, R.string.key_planet_list_scheme};
        String[] inSubScreen = {"key_sstore_use_lockscreen_scheme", "key_sstore_sun_speed_scheme",
                "key_sky_brightness_scheme", "key_sstore_orbital_view_left_scheme",
                "key_sstore_sensitivity_zoom_pref_scheme", "key_allow_draw_neptune_scheme"};
        for (int i = 0; i < entries.length; i++) {
            open(entries[i]);
            assertTrue(shown() instanceof SettingsFragment.SubSettingsFragment);
            assertNotNull(inSubScreen[i], find(inSubScreen[i]));
            m_Activity.onBackPressed();
            // Comparing exact classes rather than using instanceof means the main screen must
            // really be back, not any fragment derived from it.
            assertTrue(shown().getClass() == SettingsFragment.class);
        }

        // The night-side entry sits inside the graphics sub-screen, so it is reached by two opens,
        // two screens deep.
        open(R.string.key_sstore_graphics_pref_scheme);
        open(R.string.key_sstore_night_side_pref_scheme);
        assertNotNull(find("key_sstore_show_night_side_only_earth_scheme"));
    }

    @Test
    public void onATelevisionTheFragmentShowsTheTvScreenWithTheTvTheme() {
        // TV mode is set before the activity is rebuilt, so the new activity is created with it.
        Host.useTelevision();
        m_Activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertNotNull(find("key_autochange_interval_scheme"));
        // On the TV screen the planet list entry is absent, so find returns null.
        assertNull(find(m_Activity.getString(R.string.key_planet_list_scheme)));
        assertEquals(R.style.Theme_TVLiveWallpaper, m_Activity.getThemeResId());
    }

    @Test
    public void orbitalSwitchesRefuseToTurnOffTheLastOneOn() {
        // After one click each, left and right read false, so each click turned its switch off.
        // Bottom, the last one still on, stays checked after its click.
        open(R.string.key_sstore_orbital_view_scheme);
        click("key_sstore_orbital_view_left_scheme");
        click("key_sstore_orbital_view_right_scheme");
        click("key_sstore_orbital_view_bottom_scheme");

        assertTrue(this.<SwitchPreference>find("key_sstore_orbital_view_bottom_scheme").isChecked());
        // The stored value is checked as well as the widget, so a switch that shows on but saved
        // off would fail.
        assertTrue(m_Prefs.getBoolean("key_sstore_orbital_view_bottom_scheme", false));
        assertFalse(m_Prefs.getBoolean("key_sstore_orbital_view_left_scheme", true));
        assertFalse(m_Prefs.getBoolean("key_sstore_orbital_view_right_scheme", true));
    }

    /** A settings activity whose Venus, Earth and Mars switch titles carry parentheses. */
    public static class ParenthesesActivity extends SettingsActivity {
        /**
         * Cached so that every string lookup goes through the same wrapper.
         */
        private Resources m_Resources;

        @Override
        public Resources getResources() {
            if (m_Resources == null) {
                Resources base = super.getResources();
                // The wrapper reuses the base assets, display metrics and configuration, so only
                // getString changes. Venus gets a closing parenthesis appended, Earth gets one
                // prepended, and Mars is wrapped in both.
                m_Resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        String text = super.getString(id);
                        if (id == R.string.planet_venus_switch_unlocked_begin) return text + ")";
                        if (id == R.string.planet_earth_switch_unlocked_begin) return ")" + text;
                        if (id == R.string.planet_mars_switch_unlocked_begin) return "(" + text + ")";
                        return text;
                    }
                };
            }
            return m_Resources;
        }
    }

    @Test
    public void planetSwitchesAreEnabledWithTitlesTrimmedOfOneParenthesis() {
        // Rebuilt with the subclass so that the planet screen reads the altered strings.
        m_Activity = Robolectric.buildActivity(ParenthesesActivity.class).setup().get();
        open(R.string.key_planet_list_scheme);
        String[] planets = {"mercury", "venus", "earth", "moon", "mars", "jupiter", "saturn", "uranus", "neptune"};
        // Expected titles: Venus and Earth lose the single parenthesis added to them, while Mars,
        // given both, keeps its closing one.
        String[] titles = {"Mercury", "Venus", "Earth", "Moon", "Mars)", "Jupiter", "Saturn", "Uranus", "Neptune"};
        for (int i = 0; i < planets.length; i++) {
            Preference planetSwitch = find("key_allow_draw_" + planets[i] + "_scheme");
            assertTrue(planets[i], planetSwitch.isEnabled());
            assertEquals(titles[i], planetSwitch.getTitle());
        }
    }

    @Test
    public void seekBarReadsMinMaxAndSuffixFromItsAttributes() {
        // Built directly from an attribute set: minimum 10, maximum 60 and suffix " ms", with no
        // preference screen involved.
        SeekBarPreference pref = new SeekBarPreference(m_Activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.minValue, "10").addAttribute(R.attr.maxValue, "60")
                .addAttribute(R.attr.suffix, " ms").build());
        pref.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.seekbar);
        // The bar's range is maxValue minus minValue, 60 - 10 = 50, so progress counts up from the
        // minimum.
        assertEquals(50, bar.getMax());

        // Calls the listener directly, as a drag would; progress 25 maps to 10 + 25 = 35, which is
        // shown with the suffix.
        pref.onProgressChanged(bar, 25, true);
        assertEquals(35, pref.getValue());
        assertEquals("35 ms", ((TextView) dialog.findViewById(R.id.seekbar_value)).getText().toString());
    }

    /** Opens the dialog, drags its bar to progress as a user would and presses button. */
    private SeekBar dragAndPress(SeekBarPreference pref, int progress, int button) {
        // performClick shows a new dialog, and getLatestDialog returns the newest one, so each
        // call works on its own dialog.
        pref.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.seekbar);
        pref.onProgressChanged(bar, progress, true);
        dialog.getButton(button).performClick();
        // Idling lets the button's handling finish before the caller reads the stored value.
        shadowOf(Looper.getMainLooper()).idle();
        return bar;
    }

    @Test
    public void seekBarFromTheScreenXmlSavesOnlyOnOk() {
        open(R.string.key_interactions_list_scheme);
        SeekBarPreference pref = find("key_sstore_sensitivity_rotation_pref_scheme");
        // Bounds come from the screen XML: 1 to 9, so the bar runs from 0 to 8.
        assertEquals(1, pref.getMinValue());
        assertEquals(9, pref.getMaxValue());

        // Drags to progress 8, that is value 9, then cancels.
        SeekBar bar = dragAndPress(pref, 8, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(8, bar.getMax());
        // After Cancel the bar shows progress 4, the stored 5 minus the minimum 1, and the file
        // still holds 5.
        assertEquals(4, bar.getProgress());
        assertEquals(5, m_Prefs.getInt("key_sstore_sensitivity_rotation_pref_scheme", 0));

        // Reopened, the bar shows the stored 5 again, not the cancelled drag.
        bar = dragAndPress(pref, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, bar.getProgress());
        // OK saves progress 0 as 0 + 1 = 1.
        assertEquals(1, m_Prefs.getInt("key_sstore_sensitivity_rotation_pref_scheme", 0));
    }

    @Test
    public void lockScreenSwitchWithNoImageOpensThePickerAndThePickedImageIsCopiedAndStored() throws Exception {
        open(R.string.key_sstore_lockscreen_pref_scheme);
        click("key_sstore_use_lockscreen_scheme");

        // With no image stored, turning the switch on starts a chooser. The actual open-document
        // picker for images is the intent inside its EXTRA_INTENT.
        Intent chooser = shadowOf(m_Activity).getNextStartedActivity();
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // The switch is already stored as on before any image has been picked.
        assertTrue(m_Prefs.getBoolean("key_sstore_use_lockscreen_scheme", false));

        byte[] image = {1, 2, 3, 4, 5};
        Uri picked = Uri.parse("content://com.example.documents/image/7");
        // The shadow content resolver serves these five bytes for the picked URI, so the copy can
        // be compared byte for byte.
        shadowOf(m_Activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        // Delivers the pick as the result of the chooser the activity started, then idles so the
        // copy and its preference writes finish.
        shadowOf(m_Activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();

        // The copy is a fixed-name file in the app's files directory. The preference holds its
        // file URI, and a separate changed flag is raised.
        File copy = new File(m_Activity.getFilesDir(), "Planets3dWlpImage.png");
        assertArrayEquals(image, Files.readAllBytes(copy.toPath()));
        assertEquals(Uri.fromFile(copy).toString(), m_Prefs.getString("key_sstore_lockscreen_image_scheme", "0"));
        assertTrue(m_Prefs.getBoolean("key_sstore_lockscreen_changed_scheme", false));

        // With an image stored, turning the switch off and on again opens no picker.
        click("key_sstore_use_lockscreen_scheme");
        click("key_sstore_use_lockscreen_scheme");
        assertNull(shadowOf(m_Activity).getNextStartedActivity());
    }
}
