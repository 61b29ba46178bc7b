/*
 * Checks how BonusPlanetsHelper turns the "key_allow_draw_..._scheme" flags in the app's
 * preferences file into a nine-slot list of planet indices, and when it reports switching planets
 * as usable.
 */
package com.norrenex.planets3dlivewallpaper.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BonusPlanetsHelperTest {
    @Test
    public void onlyEnabledPlanetsPassInTableOrderAndAChangeNeedsTwo() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
        BonusPlanetsHelper helper = new BonusPlanetsHelper(app);
        // With no flag written, all nine indices come back, in table order starting 2, 0, 1.
        assertArrayEquals(new int[]{2, 0, 1, 3, 4, 5, 6, 7, 8}, helper.GetAllAvailablePlanets(prefs, true));

        SharedPreferences.Editor editor = prefs.edit();
        for (String p : new String[]{"mercury", "venus", "earth", "mars", "jupiter", "uranus", "neptune"}) {
            editor.putBoolean("key_allow_draw_" + p + "_scheme", false);
        }
        editor.commit();
        // Only 3 and 6 stay enabled; they are packed at the front and padded with -1 to nine
        // slots.
        assertArrayEquals(new int[]{3, 6, -1, -1, -1, -1, -1, -1, -1}, helper.GetAllAvailablePlanets(prefs, true));
        assertTrue(helper.IsBonusPlanetsActivatedAndEnabled(prefs, true));
        // Two enabled planets give true, but a false second argument gives false whatever the
        // flags say.
        assertFalse(helper.IsBonusPlanetsActivatedAndEnabled(prefs, false));

        prefs.edit().putBoolean("key_allow_draw_saturn_scheme", false).commit();
        assertArrayEquals(new int[]{3, -1, -1, -1, -1, -1, -1, -1, -1}, helper.GetAllAvailablePlanets(prefs, true));
        // One planet left is not enough, because a change needs another planet to move to.
        assertFalse(helper.IsBonusPlanetsActivatedAndEnabled(prefs, true));
        // A false flag skips the preferences and returns the shared constant itself.
        assertSame(WpConst.AVAILABLE_ALL_PLANETS, helper.GetAllAvailablePlanets(prefs, false));
    }
}
