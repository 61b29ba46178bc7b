/*
 * Gathers fixed values in a static-only class: store selectors, planet indices and lists built
 * from them, slider defaults and floors, camera distances, gesture factors, and int arrays of
 * drawable ids for the sun, sky and each body, most in full and _LOW forms. Two static methods
 * seed the file PREFERENCE_FILE: migratePrefs copies known keys from the default preference file
 * once, and setDefaultPrefsMobile writes fixed values once, each guarded by its own flag. Both
 * write the same keys with the same types, numeric ones from the DEF_ constants, and neither sets
 * the other's flag, so call order decides which values remain.
 */
package com.norrenex.planets3dlivewallpaper.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.norrenex.planets3dlivewallpaper.R;

/**
 * Every member is static, so callers read the constants and call the two methods without an
 * instance. Static fields are set in declaration order when the class first initializes, and that
 * order matters where one initializer reads another field, as AVAILABLE_ALL_PLANETS does.
 */
public class WpConst {

    /**
     * The three store selectors are distinct ints 0, 1 and 2, so a switch or an equality test on a
     * selector can tell them apart without overlap.
     */
    public static final int STORE_GOOGLE = 0;
    public static final int STORE_RUSTORE = 1;
    public static final int STORE_HUAWEI = 2;
    public static final String PAY_RUSTORE_APP_ID = "";

    /**
     * A static final int set from a constant is itself a compile-time constant, so every test of
     * m_sCurrentStore against a STORE_ value is folded when the reading class is compiled.
     * Changing the selected store takes a rebuild of the readers, not a change at run time. With
     * the current value 0, a test against STORE_GOOGLE is true and tests against the other two are
     * false.
     */
    public static final int m_sCurrentStore = STORE_GOOGLE;

    /**
     * The array holds {0, 1, 3, 4, 5, 6, 7, 8}: every PLANET_IDX_ value from Mercury to Neptune
     * except Earth's 2, eight entries in all. The qualified WpConst.PLANET_IDX_ names may appear
     * before their declarations further down because they are compile-time constants, and
     * qualified names are not subject to Java's forward-reference check.
     */
    public static final int[] AVAILABLE_BONUS_PLANETS = {WpConst.PLANET_IDX_MERCURY, WpConst.PLANET_IDX_VENUS, WpConst.PLANET_IDX_MOON, WpConst.PLANET_IDX_MARS, WpConst.PLANET_IDX_JUPITER, WpConst.PLANET_IDX_SATURN, WpConst.PLANET_IDX_URANUS, WpConst.PLANET_IDX_NEPTUNE};
    /**
     * The array works out to {2, 0, 1, 3, 4, 5, 6, 7, 8}, nine entries with Earth first and then
     * the bonus list in its own order. It reads AVAILABLE_BONUS_PLANETS at indices 0 to 7, so that
     * array must stay declared above this one and must keep at least eight entries; with seven,
     * index 7 throws during class initialization and the whole class fails to load. The trailing
     * comma inside the braces adds no element.
     */
    public static final int[] AVAILABLE_ALL_PLANETS = {WpConst.PLANET_IDX_EARTH, AVAILABLE_BONUS_PLANETS[0], AVAILABLE_BONUS_PLANETS[1], AVAILABLE_BONUS_PLANETS[2], AVAILABLE_BONUS_PLANETS[3], AVAILABLE_BONUS_PLANETS[4], AVAILABLE_BONUS_PLANETS[5], AVAILABLE_BONUS_PLANETS[6], AVAILABLE_BONUS_PLANETS[7],};

    /**
     * At -10000 this lies below every MIN_ constant in the class, the lowest of which is 0, and
     * far below every DEF_ constant, the highest of which is 15. So it cannot be confused with any
     * value inside those ranges.
     */
    public static final int SLIDER_DEF_VALUE = -10000;

    /**
     * Two plain int counts, 20 here and 100 on the next line, so the second is five times the
     * first; nothing in the class reads either of them.
     */
    public static final int PLANET_CHANGE_ITERATIONS = 20;
    public static final int PLANET_SEARCH_ITERATIONS = 100;

    /**
     * The DEF_ values must stay within their MIN_ counterparts. They are also the defaults that
     * migratePrefs and setDefaultPrefsMobile write.
     */
    public static final int DEF_SENS_ROTATION = 5;
    /**
     * Written with putInt under key_sstore_sun_speed_scheme by both preference methods; 3 sits two
     * steps above MIN_SUN_SPEED, which is 1.
     */
    public static final int DEF_SUN_SPEED = 3;
    /**
     * Written with putInt under key_animation_speed_scheme; 15 lies 13 steps above
     * MIN_ANIMATION_SPEED 2, the widest gap between any DEF_ and MIN_ pair here.
     */
    public static final int DEF_ANIMATION_SPEED = 15;
    /**
     * Feeds two keys, key_sky_brightness_scheme and key_planet_brightness_scheme, so one change
     * moves both defaults. Its value 10 equals DEFAULT_BRIGHTNESS below, which is computed as 5 *
     * 2, yet the two are separate fields and do not follow each other.
     */
    public static final int DEF_BRIGHTNESS = 10;
    /**
     * Like brightness, it supplies both key_sky_saturation_scheme and
     * key_planet_saturation_scheme; the range it sits in starts at MIN_SATURATION 0.
     */
    public static final int DEF_SATURATION = 10;
    /**
     * Written under key_sstore_sensitivity_zoom_pref_scheme. It equals DEF_SENS_ROTATION, 5, but
     * is a separate constant, so rotation and zoom defaults can diverge.
     */
    public static final int DEF_SENS_ZOOM = 5;

    /**
     * The rotation floor is 1, four below its default of 5, so the stored rotation sensitivity is
     * never expected to reach zero.
     */
    public static final int MIN_SENS_ROTATION = 1;
    public static final int MIN_SUN_SPEED = 1;
    /**
     * At 2 this is the only MIN_ floor above 1; the other floors are 1 or 0.
     */
    public static final int MIN_ANIMATION_SPEED = 2;
    /**
     * Zero is inside the allowed saturation range, so any code that divides by a stored saturation
     * value has to cope with 0.
     */
    public static final int MIN_SATURATION = 0;
    public static final int MIN_SENS_ZOOM = 1;

    /**
     * The brightness floor is declared apart from the other MIN_ values but follows the same rule:
     * DEF_BRIGHTNESS 10 must not fall below this 0.
     */
    public static final int MIN_BRIGHTNESS = 0;
    /**
     * Evaluates to 10 at compile time, the same number as DEF_BRIGHTNESS.
     */
    public static final int DEFAULT_BRIGHTNESS = 5 * 2;
    /**
     * A float, while MIN_BRIGHTNESS and DEFAULT_BRIGHTNESS are ints, so arithmetic mixing them is
     * carried out in float.
     */
    public static final float MAX_BRIGHTNESS = 2.0f;

    /**
     * The four distances rise in order, 1.6 < 2.25 < 3.5 < 4.5, with gaps of 0.65, 1.25 and 1.0.
     * CAM_DIST_MIN_REAL and both orbital zoom limits are derived from this first value, so editing
     * it moves them too.
     */
    public static final float CAM_DIST_MIN = 1.6f;
    public static final float CAM_DIST_MEDIUM = 2.25f;
    public static final float CAM_DIST_FAR = 3.5f;
    public static final float CAM_DIST_MAX = 4.5f;

    /**
     * Declared as floats although they hold whole milliseconds (2000 here, 1000 for
     * CAM_DIST_MIN_TIME), so dividing an int elapsed time by one yields a fraction, for example
     * 500 / 2000f = 0.25, instead of integer division's 0.
     */
    public static final float CAM_DIST_DEL_TIME = 2000; //ms
    public static final float CAM_DIST_MIN_TIME = 1000; //ms

    /**
     * Both offset limits are 1.7, so horizontal and vertical camera offsets share one bound.
     */
    public static final float CAM_OFFSX_MAX = 1.7f;
    public static final float CAM_OFFSY_MAX = 1.7f;

    /**
     * The four orbital sides are numbered 1 to 4, so 0 matches none of them. The preference
     * methods store one boolean per side under key_sstore_orbital_view_left, right, top and bottom
     * keys; left, right and bottom default to true and top to false.
     */
    public static final int ORBITAL_LEFT = 1;
    public static final int ORBITAL_RIGHT = 2;
    public static final int ORBITAL_TOP = 3;
    public static final int ORBITAL_BOTTOM = 4;
    /**
     * Works out to -1.6 * 1.375 = -2.2. Both orbital zoom limits are negative and scale with
     * CAM_DIST_MIN.
     */
    public static final float CAM_ORBITAL_ZOOM_DIST_MAX = -CAM_DIST_MIN * 1.375f;
    /**
     * Works out to -1.6 * 0.9375 = -1.5. As signed numbers -2.2 < -1.5, so the MAX constant is the
     * lower value of the pair and this MIN the higher one; a clamp written on signed values must
     * take them in that order.
     */
    public static final float CAM_ORBITAL_ZOOM_DIST_MIN = -CAM_DIST_MIN * 0.9375f;

    /**
     * Four distance choices numbered 0 to 3, with ALL at 0. The preference key
     * key_camera_distance_scheme is stored as the string "0", so it has to be parsed before it is
     * compared with these ints.
     */
    public static final int CAM_ALL_DISTANCE = 0;
    public static final int CAM_NEAR_DISTANCE = 1;
    public static final int CAM_MEDIUM_DISTANCE = 2;
    public static final int CAM_FAR_DISTANCE = 3;

    /**
     * Evaluates in float to about 1.8, which lies between CAM_DIST_MIN 1.6 and CAM_DIST_MEDIUM
     * 2.25; it follows CAM_DIST_MIN, so raising that to 2.0 makes this about 2.2.
     */
    public static final float CAM_DIST_MIN_REAL = CAM_DIST_MIN + 0.2f;

    public static final int ZOOM_MAX_FREEZE = 300;

    /**
     * Below 1, so repeated multiplication by it shrinks a value geometrically: 1.0, 0.73, 0.53,
     * 0.39, and 0.73 to the eighth power, about 0.081, is the first power below
     * SCROLL_MIN_TO_FINISH 0.10.
     */
    public static final float SCROLL_FINISH_FADER = 0.73f;
    /**
     * The scaler range runs from 0.39 here to 0.90 on the next line, a width of 0.51, and both
     * bounds are below 1.
     */
    public static final float SCROLL_MIN_SCALER = 0.39f;
    public static final float SCROLL_MAX_SCALER = 0.90f;
    /**
     * At 0.015, this is 30 times SCROLL_ZOOM_FACTOR 0.0005, so the same input delta scaled by each
     * gives 1.5 against 0.05 for a delta of 100.
     */
    public static final float SCALE_ZOOM_FACTOR = 0.015f;
    /**
     * The two finish thresholds differ by a factor of 100: 0.10 here and 0.001 on the next line.
     */
    public static final float SCROLL_MIN_TO_FINISH = 0.10f;
    public static final float SCROLL_MIN_TO_FINAL_FINISH = 0.001f;
    /**
     * Also below 1 but closer to it than SCROLL_FINISH_FADER 0.73. Going from 0.10 down past 0.001
     * by powers of 0.83 takes 25 steps, since 0.83 to the 24th power is about 0.0114 and to the
     * 25th about 0.0095.
     */
    public static final float SCROLL_FINISH_END_FADER = 0.83f;

    public static final float SCROLL_ZOOM_FACTOR = 0.0005f;
    /**
     * Float thresholds of 50 here and 100 for SCROLL_NOISE_FILTER, so the scroll filter is twice
     * the scale filter.
     */
    public static final float SCALE_NOISE_FILTER = 50.0f;

    public static final float SCROLL_NOISE_FILTER = 100.0f;

    // Only for available planets
    public static final int PLANET_IDX_MERCURY = 0;    //Mercury planet
    public static final int PLANET_IDX_VENUS = 1;    //Venus planet
    /**
     * Earth's index 2 is also PLANET_IDX_MAIN_PLANET, the first entry of AVAILABLE_ALL_PLANETS,
     * and the one value left out of AVAILABLE_BONUS_PLANETS.
     */
    public static final int PLANET_IDX_EARTH = 2;    //Earth planet
    public static final int PLANET_IDX_MOON = 3;    //Moon planet
    public static final int PLANET_IDX_MARS = 4;    //Mars planet
    public static final int PLANET_IDX_JUPITER = 5;    //Jupiter planet
    public static final int PLANET_IDX_SATURN = 6;    //Saturn planet
    public static final int PLANET_IDX_URANUS = 7;    //Uranus planet
    /**
     * Neptune holds the highest index, 8, so an array addressed by planet index needs nine slots,
     * 0 to 8.
     */
    public static final int PLANET_IDX_NEPTUNE = 8;    //Neptune planet
    /**
     * At 1000 it falls outside 0 to 8, so it never equals a real planet index; using it directly
     * as an index into a nine-slot array throws ArrayIndexOutOfBoundsException.
     */
    public static final int PLANET_IDX_DISABLED = 1000;

    /**
     * An alias resolved at compile time to PLANET_IDX_EARTH, 2; changing the main planet here does
     * not change which entry AVAILABLE_ALL_PLANETS lists first.
     */
    public static final int PLANET_IDX_MAIN_PLANET = PLANET_IDX_EARTH;

    /**
     * At 0.006, the corona speed is 12 times SUN_SPEED_DEFAULT 0.0005.
     */
    public static final float SUN_CORONA_SPEED = 0.006f;
    public static final float SUN_SPEED_DEFAULT = 0.0005f;

    /**
     * fTWOPI below is computed from this float, so any edit here carries over; dPI is a separate
     * double literal and does not follow it.
     */
    public final static float fPI = 3.1415935f;
    /**
     * Computed once in float arithmetic at compile time, about 6.283.
     */
    public final static float fTWOPI = 2.0f * fPI;
    public final static double dPI = 3.1415933464102;

    /**
     * A float factor of 3.0; nothing in the class reads it.
     */
    public static final float FADER_SCALE = 3.0f;

    //<editor-fold defaultstate="collapsed" desc="Textures Id's list">

    public static final int[] SUN_GLOW_TEXTURE_ID = new int[]{
            R.drawable.sun_glow1_0,
            R.drawable.sun_glow1_1,
            R.drawable.sun_glow1_2,
            R.drawable.sun_glow1_3,
            R.drawable.sun_glow1_4,
            R.drawable.sun_glow1_5,
            R.drawable.sun_glow1_6,
            R.drawable.sun_glow1_7,
            R.drawable.sun_glow1_8,
            R.drawable.sun_glow1_9,
            R.drawable.sun_glow1_10,};

    /**
     * Every texture array holds int resource ids from the generated R.drawable class, listed in
     * ascending order of the numeric suffix. This glow alpha list and SUN_GLOW_TEXTURE_ID above
     * both run from suffix 0 to 10, eleven entries each, so index i picks the same suffix in both.
     */
    public static final int[] SUN_GLOW_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.sun_glow_alpha_0,
            R.drawable.sun_glow_alpha_1,
            R.drawable.sun_glow_alpha_2,
            R.drawable.sun_glow_alpha_3,
            R.drawable.sun_glow_alpha_4,
            R.drawable.sun_glow_alpha_5,
            R.drawable.sun_glow_alpha_6,
            R.drawable.sun_glow_alpha_7,
            R.drawable.sun_glow_alpha_8,
            R.drawable.sun_glow_alpha_9,
            R.drawable.sun_glow_alpha_10,};

    /**
     * Eight entries, suffix 0 to 7; the shine3, shine0 and star arrays after it have the same
     * length, and none of the sun arrays has a _LOW form.
     */
    public static final int[] SUN_SHINE_8_TEXTURE_ID = new int[]{
            R.drawable.shine8_0,
            R.drawable.shine8_1,
            R.drawable.shine8_2,
            R.drawable.shine8_3,
            R.drawable.shine8_4,
            R.drawable.shine8_5,
            R.drawable.shine8_6,
            R.drawable.shine8_7,};

    public static final int[] SUN_SHINE_3_TEXTURE_ID = new int[]{
            R.drawable.shine3_0,
            R.drawable.shine3_1,
            R.drawable.shine3_2,
            R.drawable.shine3_3,
            R.drawable.shine3_4,
            R.drawable.shine3_5,
            R.drawable.shine3_6,
            R.drawable.shine3_7,};

    public static final int[] SUN_SHINE_0_TEXTURE_ID = new int[]{
            R.drawable.shine0_0,
            R.drawable.shine0_1,
            R.drawable.shine0_2,
            R.drawable.shine0_3,
            R.drawable.shine0_4,
            R.drawable.shine0_5,
            R.drawable.shine0_6,
            R.drawable.shine0_7,};

    public static final int[] SUN_STAR_TEXTURE_ID = new int[]{
            R.drawable.star_0,
            R.drawable.star_1,
            R.drawable.star_2,
            R.drawable.star_3,
            R.drawable.star_4,
            R.drawable.star_5,
            R.drawable.star_6,
            R.drawable.star_7,};

    /**
     * Nine entries, suffix 0 to 8, the same length as SUN_DISK_ALPHA_TEXTURE_ID, so disk and alpha
     * stay paired by index.
     */
    public static final int[] SUN_DISK_TEXTURE_ID = new int[]{
            R.drawable.sun_0,
            R.drawable.sun_1,
            R.drawable.sun_2,
            R.drawable.sun_3,
            R.drawable.sun_4,
            R.drawable.sun_5,
            R.drawable.sun_6,
            R.drawable.sun_7,
            R.drawable.sun_8,};

    public static final int[] SUN_DISK_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.sun_alpha_0,
            R.drawable.sun_alpha_1,
            R.drawable.sun_alpha_2,
            R.drawable.sun_alpha_3,
            R.drawable.sun_alpha_4,
            R.drawable.sun_alpha_5,
            R.drawable.sun_alpha_6,
            R.drawable.sun_alpha_7,
            R.drawable.sun_alpha_8,};

    /**
     * Nine entries here, while SUN_RAY_1_TEXTURE_ID has ten, suffix 0 to 9, so code indexing both
     * ray arrays with one counter needs the shorter length as its limit.
     */
    public static final int[] SUN_RAY_0_TEXTURE_ID = new int[]{
            R.drawable.ray0_0,
            R.drawable.ray0_1,
            R.drawable.ray0_2,
            R.drawable.ray0_3,
            R.drawable.ray0_4,
            R.drawable.ray0_5,
            R.drawable.ray0_6,
            R.drawable.ray0_7,
            R.drawable.ray0_8,};

    public static final int[] SUN_RAY_1_TEXTURE_ID = new int[]{
            R.drawable.ray1_0,
            R.drawable.ray1_1,
            R.drawable.ray1_2,
            R.drawable.ray1_3,
            R.drawable.ray1_4,
            R.drawable.ray1_5,
            R.drawable.ray1_6,
            R.drawable.ray1_7,
            R.drawable.ray1_8,
            R.drawable.ray1_9,};

    /**
     * Nine entries, suffix 0 to 8, as in PLANET_SMALL_MOON_TEXTURE_ID; neither has a _LOW form.
     */
    public static final int[] PLANET_SMALL_EARTH_TEXTURE_ID_PNG = new int[]{
            R.drawable.small_earth_mip_0,
            R.drawable.small_earth_mip_1,
            R.drawable.small_earth_mip_2,
            R.drawable.small_earth_mip_3,
            R.drawable.small_earth_mip_4,
            R.drawable.small_earth_mip_5,
            R.drawable.small_earth_mip_6,
            R.drawable.small_earth_mip_7,
            R.drawable.small_earth_mip_8,};

    public static final int[] PLANET_SMALL_MOON_TEXTURE_ID_PNG = new int[]{
            R.drawable.small_moon_mip_0,
            R.drawable.small_moon_mip_1,
            R.drawable.small_moon_mip_2,
            R.drawable.small_moon_mip_3,
            R.drawable.small_moon_mip_4,
            R.drawable.small_moon_mip_5,
            R.drawable.small_moon_mip_6,
            R.drawable.small_moon_mip_7,
            R.drawable.small_moon_mip_8,};

    /**
     * Thirteen entries, suffix 0 to 12.
     */
    public static final int[] PLANET_SKY_TEXTURE_ID_PNG = new int[]{
            R.drawable.stars_mip_0, //#0
            R.drawable.stars_mip_1, //#1
            R.drawable.stars_mip_2, //#2
            R.drawable.stars_mip_3, //#3
            R.drawable.stars_mip_4, //#4
            R.drawable.stars_mip_5, //#5
            R.drawable.stars_mip_6, //#6
            R.drawable.stars_mip_7, //#7
            R.drawable.stars_mip_8, //#8
            R.drawable.stars_mip_9, //#9
            R.drawable.stars_mip_10, //#10
            R.drawable.stars_mip_11, //#11
            R.drawable.stars_mip_12, //#12
    };
    /**
     * The _LOW form drops suffix 0 and keeps 1 to 12, twelve entries, so LOW[i] equals the full
     * array's [i + 1]; for example LOW[0] is stars_mip_1, the full array's index 1. Most full and
     * _LOW pairs below follow this one-step shift.
     */
    public static final int[] PLANET_SKY_TEXTURE_ID_LOW_PNG = new int[]{
            R.drawable.stars_mip_1, //#1
            R.drawable.stars_mip_2, //#2
            R.drawable.stars_mip_3, //#3
            R.drawable.stars_mip_4, //#4
            R.drawable.stars_mip_5, //#5
            R.drawable.stars_mip_6, //#6
            R.drawable.stars_mip_7, //#7
            R.drawable.stars_mip_8, //#8
            R.drawable.stars_mip_9, //#9
            R.drawable.stars_mip_10, //#10
            R.drawable.stars_mip_11, //#11
            R.drawable.stars_mip_12, //#12
    };
    /**
     * Thirteen entries from suffix 0; the _LOW copy starts at 1, as with the sky arrays.
     */
    public static final int[] PLANET_MERCURY_MAP_TEXTURE_ID = new int[]{
            R.drawable.mercurymap_mip_0,
            R.drawable.mercurymap_mip_1,
            R.drawable.mercurymap_mip_2,
            R.drawable.mercurymap_mip_3,
            R.drawable.mercurymap_mip_4,
            R.drawable.mercurymap_mip_5,
            R.drawable.mercurymap_mip_6,
            R.drawable.mercurymap_mip_7,
            R.drawable.mercurymap_mip_8,
            R.drawable.mercurymap_mip_9,
            R.drawable.mercurymap_mip_10,
            R.drawable.mercurymap_mip_11,
            R.drawable.mercurymap_mip_12,};

    public static final int[] PLANET_MERCURY_MAP_TEXTURE_ID_LOW = new int[]{
            R.drawable.mercurymap_mip_1,
            R.drawable.mercurymap_mip_2,
            R.drawable.mercurymap_mip_3,
            R.drawable.mercurymap_mip_4,
            R.drawable.mercurymap_mip_5,
            R.drawable.mercurymap_mip_6,
            R.drawable.mercurymap_mip_7,
            R.drawable.mercurymap_mip_8,
            R.drawable.mercurymap_mip_9,
            R.drawable.mercurymap_mip_10,
            R.drawable.mercurymap_mip_11,
            R.drawable.mercurymap_mip_12,};

    /**
     * Starts at suffix 1 and has twelve entries, so index 0 here is mercurybump_mip_1 while index
     * 0 of the Mercury map is suffix 0. The _LOW array is identical, so this pair shows no shift.
     */
    public static final int[] PLANET_MERCURY_BUMP_TEXTURE_ID = new int[]{
            R.drawable.mercurybump_mip_1, //1
            R.drawable.mercurybump_mip_2, //2
            R.drawable.mercurybump_mip_3, //3
            R.drawable.mercurybump_mip_4, //4
            R.drawable.mercurybump_mip_5, //5
            R.drawable.mercurybump_mip_6, //6
            R.drawable.mercurybump_mip_7, //7
            R.drawable.mercurybump_mip_8, //8
            R.drawable.mercurybump_mip_9, //9
            R.drawable.mercurybump_mip_10, //10
            R.drawable.mercurybump_mip_11, //11
            R.drawable.mercurybump_mip_12, //12
    };
    public static final int[] PLANET_MERCURY_BUMP_TEXTURE_ID_LOW = new int[]{
            R.drawable.mercurybump_mip_1, //1
            R.drawable.mercurybump_mip_2, //2
            R.drawable.mercurybump_mip_3, //3
            R.drawable.mercurybump_mip_4, //4
            R.drawable.mercurybump_mip_5, //5
            R.drawable.mercurybump_mip_6, //6
            R.drawable.mercurybump_mip_7, //7
            R.drawable.mercurybump_mip_8, //8
            R.drawable.mercurybump_mip_9, //9
            R.drawable.mercurybump_mip_10, //10
            R.drawable.mercurybump_mip_11, //11
            R.drawable.mercurybump_mip_12, //12
    };
    /**
     * Twelve entries from suffix 1, matching the Mercury bump array index for index, so bump and
     * alpha stay paired.
     */
    public static final int[] PLANET_MERCURY_BUMP_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.mercurybump_alpha_mip_1, //#1
            R.drawable.mercurybump_alpha_mip_2, //#2
            R.drawable.mercurybump_alpha_mip_3, //#3
            R.drawable.mercurybump_alpha_mip_4, //#4
            R.drawable.mercurybump_alpha_mip_5, //#5
            R.drawable.mercurybump_alpha_mip_6, //#6
            R.drawable.mercurybump_alpha_mip_7, //#7
            R.drawable.mercurybump_alpha_mip_8, //#8
            R.drawable.mercurybump_alpha_mip_9, //#9
            R.drawable.mercurybump_alpha_mip_10, //#10
            R.drawable.mercurybump_alpha_mip_11, //#11
            R.drawable.mercurybump_alpha_mip_12, //#12


    };

    public static final int[] PLANET_MERCURY_BUMP_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.mercurybump_alpha_mip_1, //#1
            R.drawable.mercurybump_alpha_mip_2, //#2
            R.drawable.mercurybump_alpha_mip_3, //#3
            R.drawable.mercurybump_alpha_mip_4, //#4
            R.drawable.mercurybump_alpha_mip_5, //#5
            R.drawable.mercurybump_alpha_mip_6, //#6
            R.drawable.mercurybump_alpha_mip_7, //#7
            R.drawable.mercurybump_alpha_mip_8, //#8
            R.drawable.mercurybump_alpha_mip_9, //#9
            R.drawable.mercurybump_alpha_mip_10, //#10
            R.drawable.mercurybump_alpha_mip_11, //#11
            R.drawable.mercurybump_alpha_mip_12, //#12


    };


    /**
     * Thirteen entries, suffix 0 to 12; the _LOW form holds suffix 1 to 12.
     */
    public static final int[] PLANET_VENUS_MAP_TEXTURE_ID = new int[]{
            R.drawable.venusmap_mip_0,
            R.drawable.venusmap_mip_1,
            R.drawable.venusmap_mip_2,
            R.drawable.venusmap_mip_3,
            R.drawable.venusmap_mip_4,
            R.drawable.venusmap_mip_5,
            R.drawable.venusmap_mip_6,
            R.drawable.venusmap_mip_7,
            R.drawable.venusmap_mip_8,
            R.drawable.venusmap_mip_9,
            R.drawable.venusmap_mip_10,
            R.drawable.venusmap_mip_11,
            R.drawable.venusmap_mip_12,};

    public static final int[] PLANET_VENUS_MAP_TEXTURE_ID_LOW = new int[]{
            R.drawable.venusmap_mip_1,
            R.drawable.venusmap_mip_2,
            R.drawable.venusmap_mip_3,
            R.drawable.venusmap_mip_4,
            R.drawable.venusmap_mip_5,
            R.drawable.venusmap_mip_6,
            R.drawable.venusmap_mip_7,
            R.drawable.venusmap_mip_8,
            R.drawable.venusmap_mip_9,
            R.drawable.venusmap_mip_10,
            R.drawable.venusmap_mip_11,
            R.drawable.venusmap_mip_12,};

    /**
     * Like Mercury's bump list, it begins at suffix 1 in both forms, twelve entries each, so its
     * index i is suffix i + 1 while the Venus map's index i is suffix i.
     */
    public static final int[] PLANET_VENUS_BUMP_TEXTURE_ID = new int[]{
            R.drawable.venusbump_mip_1,
            R.drawable.venusbump_mip_2,
            R.drawable.venusbump_mip_3,
            R.drawable.venusbump_mip_4,
            R.drawable.venusbump_mip_5,
            R.drawable.venusbump_mip_6,
            R.drawable.venusbump_mip_7,
            R.drawable.venusbump_mip_8,
            R.drawable.venusbump_mip_9,
            R.drawable.venusbump_mip_10,
            R.drawable.venusbump_mip_11,
            R.drawable.venusbump_mip_12,};

    public static final int[] PLANET_VENUS_BUMP_TEXTURE_ID_LOW = new int[]{
            R.drawable.venusbump_mip_1,
            R.drawable.venusbump_mip_2,
            R.drawable.venusbump_mip_3,
            R.drawable.venusbump_mip_4,
            R.drawable.venusbump_mip_5,
            R.drawable.venusbump_mip_6,
            R.drawable.venusbump_mip_7,
            R.drawable.venusbump_mip_8,
            R.drawable.venusbump_mip_9,
            R.drawable.venusbump_mip_10,
            R.drawable.venusbump_mip_11,
            R.drawable.venusbump_mip_12,};

    /**
     * Twelve entries from suffix 1, aligned index by index with PLANET_VENUS_BUMP_TEXTURE_ID.
     */
    public static final int[] PLANET_VENUS_BUMP_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.venusbump_alpha_mip_1,  //1
            R.drawable.venusbump_alpha_mip_2,  //2
            R.drawable.venusbump_alpha_mip_3,  //3
            R.drawable.venusbump_alpha_mip_4,  //4
            R.drawable.venusbump_alpha_mip_5,  //5
            R.drawable.venusbump_alpha_mip_6,  //6
            R.drawable.venusbump_alpha_mip_7,  //7
            R.drawable.venusbump_alpha_mip_8,  //8
            R.drawable.venusbump_alpha_mip_9,  //9
            R.drawable.venusbump_alpha_mip_10, //10
            R.drawable.venusbump_alpha_mip_11, //11
            R.drawable.venusbump_alpha_mip_12, //12

    };

    public static final int[] PLANET_VENUS_BUMP_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.venusbump_alpha_mip_1,  //1
            R.drawable.venusbump_alpha_mip_2,  //2
            R.drawable.venusbump_alpha_mip_3,  //3
            R.drawable.venusbump_alpha_mip_4,  //4
            R.drawable.venusbump_alpha_mip_5,  //5
            R.drawable.venusbump_alpha_mip_6,  //6
            R.drawable.venusbump_alpha_mip_7,  //7
            R.drawable.venusbump_alpha_mip_8,  //8
            R.drawable.venusbump_alpha_mip_9,  //9
            R.drawable.venusbump_alpha_mip_10, //10
            R.drawable.venusbump_alpha_mip_11, //11
            R.drawable.venusbump_alpha_mip_12, //12

    };

    /**
     * Runs from suffix 0 to 11, twelve entries; the _LOW form is identical. Index i here and index
     * i of the Venus map share a suffix for i up to 11, while the map also has suffix 12.
     */
    public static final int[] PLANET_VENUS_CLOUD_TEXTURE_ID = new int[]{
            R.drawable.venusclouds_mip_0,
            R.drawable.venusclouds_mip_1,
            R.drawable.venusclouds_mip_2,
            R.drawable.venusclouds_mip_3,
            R.drawable.venusclouds_mip_4,
            R.drawable.venusclouds_mip_5,
            R.drawable.venusclouds_mip_6,
            R.drawable.venusclouds_mip_7,
            R.drawable.venusclouds_mip_8,
            R.drawable.venusclouds_mip_9,
            R.drawable.venusclouds_mip_10,
            R.drawable.venusclouds_mip_11,};

    public static final int[] PLANET_VENUS_CLOUD_TEXTURE_ID_LOW = new int[]{
            R.drawable.venusclouds_mip_0,
            R.drawable.venusclouds_mip_1,
            R.drawable.venusclouds_mip_2,
            R.drawable.venusclouds_mip_3,
            R.drawable.venusclouds_mip_4,
            R.drawable.venusclouds_mip_5,
            R.drawable.venusclouds_mip_6,
            R.drawable.venusclouds_mip_7,
            R.drawable.venusclouds_mip_8,
            R.drawable.venusclouds_mip_9,
            R.drawable.venusclouds_mip_10,
            R.drawable.venusclouds_mip_11,};

    /**
     * Suffix 0 to 11 in both forms, twelve entries, aligned with the Venus cloud arrays.
     */
    public static final int[] PLANET_VENUS_CLOUD_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.venusclouds_alpha_mip_0, //#0
            R.drawable.venusclouds_alpha_mip_1, //#1
            R.drawable.venusclouds_alpha_mip_2, //#2
            R.drawable.venusclouds_alpha_mip_3, //#3
            R.drawable.venusclouds_alpha_mip_4, //#4
            R.drawable.venusclouds_alpha_mip_5, //#5
            R.drawable.venusclouds_alpha_mip_6, //#6
            R.drawable.venusclouds_alpha_mip_7, //#7
            R.drawable.venusclouds_alpha_mip_8, //#8
            R.drawable.venusclouds_alpha_mip_9, //#9
            R.drawable.venusclouds_alpha_mip_10, //#10
            R.drawable.venusclouds_alpha_mip_11, //#11
    };

    public static final int[] PLANET_VENUS_CLOUD_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.venusclouds_alpha_mip_0, //#0
            R.drawable.venusclouds_alpha_mip_1, //#1
            R.drawable.venusclouds_alpha_mip_2, //#2
            R.drawable.venusclouds_alpha_mip_3, //#3
            R.drawable.venusclouds_alpha_mip_4, //#4
            R.drawable.venusclouds_alpha_mip_5, //#5
            R.drawable.venusclouds_alpha_mip_6, //#6
            R.drawable.venusclouds_alpha_mip_7, //#7
            R.drawable.venusclouds_alpha_mip_8, //#8
            R.drawable.venusclouds_alpha_mip_9, //#9
            R.drawable.venusclouds_alpha_mip_10, //#10
            R.drawable.venusclouds_alpha_mip_11, //#11
    };


    /**
     * Thirteen entries from suffix 0; PLANET_EARTH_MAP_ALPHA_TEXTURE_ID has the same span, so map
     * and alpha pair by index.
     */
    public static final int[] PLANET_EARTH_MAP_TEXTURE_ID = new int[]{
            R.drawable.earthmap_mip_0,
            R.drawable.earthmap_mip_1,
            R.drawable.earthmap_mip_2,
            R.drawable.earthmap_mip_3,
            R.drawable.earthmap_mip_4,
            R.drawable.earthmap_mip_5,
            R.drawable.earthmap_mip_6,
            R.drawable.earthmap_mip_7,
            R.drawable.earthmap_mip_8,
            R.drawable.earthmap_mip_9,
            R.drawable.earthmap_mip_10,
            R.drawable.earthmap_mip_11,
            R.drawable.earthmap_mip_12,};

    public static final int[] PLANET_EARTH_MAP_TEXTURE_ID_LOW = new int[]{
            R.drawable.earthmap_mip_1,
            R.drawable.earthmap_mip_2,
            R.drawable.earthmap_mip_3,
            R.drawable.earthmap_mip_4,
            R.drawable.earthmap_mip_5,
            R.drawable.earthmap_mip_6,
            R.drawable.earthmap_mip_7,
            R.drawable.earthmap_mip_8,
            R.drawable.earthmap_mip_9,
            R.drawable.earthmap_mip_10,
            R.drawable.earthmap_mip_11,
            R.drawable.earthmap_mip_12,};

    /**
     * Thirteen entries matching the Earth map; its _LOW form drops suffix 0 like the map's _LOW
     * form, so the _LOW pair also lines up.
     */
    public static final int[] PLANET_EARTH_MAP_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.earthmap_alpha_mip_0,
            R.drawable.earthmap_alpha_mip_1,
            R.drawable.earthmap_alpha_mip_2,
            R.drawable.earthmap_alpha_mip_3,
            R.drawable.earthmap_alpha_mip_4,
            R.drawable.earthmap_alpha_mip_5,
            R.drawable.earthmap_alpha_mip_6,
            R.drawable.earthmap_alpha_mip_7,
            R.drawable.earthmap_alpha_mip_8,
            R.drawable.earthmap_alpha_mip_9,
            R.drawable.earthmap_alpha_mip_10,
            R.drawable.earthmap_alpha_mip_11,
            R.drawable.earthmap_alpha_mip_12,
    };

    public static final int[] PLANET_EARTH_MAP_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.earthmap_alpha_mip_1,
            R.drawable.earthmap_alpha_mip_2,
            R.drawable.earthmap_alpha_mip_3,
            R.drawable.earthmap_alpha_mip_4,
            R.drawable.earthmap_alpha_mip_5,
            R.drawable.earthmap_alpha_mip_6,
            R.drawable.earthmap_alpha_mip_7,
            R.drawable.earthmap_alpha_mip_8,
            R.drawable.earthmap_alpha_mip_9,
            R.drawable.earthmap_alpha_mip_10,
            R.drawable.earthmap_alpha_mip_11,
            R.drawable.earthmap_alpha_mip_12,
    };

    /**
     * Begins at suffix 1 in both forms, twelve entries, so index i here is one suffix ahead of
     * index i in the full Earth map but equal to index i in the Earth map _LOW array.
     */
    public static final int[] PLANET_EARTH_MAP_NIGHT_TEXTURE_ID = new int[]{
            R.drawable.earthnight_mip_1,
            R.drawable.earthnight_mip_2,
            R.drawable.earthnight_mip_3,
            R.drawable.earthnight_mip_4,
            R.drawable.earthnight_mip_5,
            R.drawable.earthnight_mip_6,
            R.drawable.earthnight_mip_7,
            R.drawable.earthnight_mip_8,
            R.drawable.earthnight_mip_9,
            R.drawable.earthnight_mip_10,
            R.drawable.earthnight_mip_11,
            R.drawable.earthnight_mip_12,
    };

    public static final int[] PLANET_EARTH_MAP_NIGHT_TEXTURE_ID_LOW = new int[]{
            R.drawable.earthnight_mip_1,
            R.drawable.earthnight_mip_2,
            R.drawable.earthnight_mip_3,
            R.drawable.earthnight_mip_4,
            R.drawable.earthnight_mip_5,
            R.drawable.earthnight_mip_6,
            R.drawable.earthnight_mip_7,
            R.drawable.earthnight_mip_8,
            R.drawable.earthnight_mip_9,
            R.drawable.earthnight_mip_10,
            R.drawable.earthnight_mip_11,
            R.drawable.earthnight_mip_12,
    };

    /**
     * Thirteen entries from suffix 0, with the one-step shift in its _LOW form; the bump alpha
     * arrays below have the same spans.
     */
    public static final int[] PLANET_EARTH_BUMP_TEXTURE_ID = new int[]{
            R.drawable.earthbump_mip_0,
            R.drawable.earthbump_mip_1,
            R.drawable.earthbump_mip_2,
            R.drawable.earthbump_mip_3,
            R.drawable.earthbump_mip_4,
            R.drawable.earthbump_mip_5,
            R.drawable.earthbump_mip_6,
            R.drawable.earthbump_mip_7,
            R.drawable.earthbump_mip_8,
            R.drawable.earthbump_mip_9,
            R.drawable.earthbump_mip_10,
            R.drawable.earthbump_mip_11,
            R.drawable.earthbump_mip_12,};

    public static final int[] PLANET_EARTH_BUMP_TEXTURE_ID_LOW = new int[]{
            R.drawable.earthbump_mip_1,
            R.drawable.earthbump_mip_2,
            R.drawable.earthbump_mip_3,
            R.drawable.earthbump_mip_4,
            R.drawable.earthbump_mip_5,
            R.drawable.earthbump_mip_6,
            R.drawable.earthbump_mip_7,
            R.drawable.earthbump_mip_8,
            R.drawable.earthbump_mip_9,
            R.drawable.earthbump_mip_10,
            R.drawable.earthbump_mip_11,
            R.drawable.earthbump_mip_12,};

    public static final int[] PLANET_EARTH_BUMP_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.earthbump_alpha_mip_0,
            R.drawable.earthbump_alpha_mip_1,
            R.drawable.earthbump_alpha_mip_2,
            R.drawable.earthbump_alpha_mip_3,
            R.drawable.earthbump_alpha_mip_4,
            R.drawable.earthbump_alpha_mip_5,
            R.drawable.earthbump_alpha_mip_6,
            R.drawable.earthbump_alpha_mip_7,
            R.drawable.earthbump_alpha_mip_8,
            R.drawable.earthbump_alpha_mip_9,
            R.drawable.earthbump_alpha_mip_10,
            R.drawable.earthbump_alpha_mip_11,
            R.drawable.earthbump_alpha_mip_12,};

    public static final int[] PLANET_EARTH_BUMP_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.earthbump_alpha_mip_1,
            R.drawable.earthbump_alpha_mip_2,
            R.drawable.earthbump_alpha_mip_3,
            R.drawable.earthbump_alpha_mip_4,
            R.drawable.earthbump_alpha_mip_5,
            R.drawable.earthbump_alpha_mip_6,
            R.drawable.earthbump_alpha_mip_7,
            R.drawable.earthbump_alpha_mip_8,
            R.drawable.earthbump_alpha_mip_9,
            R.drawable.earthbump_alpha_mip_10,
            R.drawable.earthbump_alpha_mip_11,
            R.drawable.earthbump_alpha_mip_12,};

    /**
     * Thirteen cloud entries from suffix 0, matching PLANET_EARTH_CLOUD_ALPHA_TEXTURE_ID; both
     * _LOW forms start at suffix 1.
     */
    public static final int[] PLANET_EARTH_CLOUD_TEXTURE_ID = new int[]{
            R.drawable.earthclouds_mip_0, //0
            R.drawable.earthclouds_mip_1,  //1
            R.drawable.earthclouds_mip_2,  //2
            R.drawable.earthclouds_mip_3,  //3
            R.drawable.earthclouds_mip_4,  //4
            R.drawable.earthclouds_mip_5,  //5
            R.drawable.earthclouds_mip_6,  //6
            R.drawable.earthclouds_mip_7,  //7
            R.drawable.earthclouds_mip_8,  //8
            R.drawable.earthclouds_mip_9,  //9
            R.drawable.earthclouds_mip_10, //10
            R.drawable.earthclouds_mip_11, //11
            R.drawable.earthclouds_mip_12, //12
    };
    public static final int[] PLANET_EARTH_CLOUD_TEXTURE_ID_LOW = new int[]{
            R.drawable.earthclouds_mip_1,  //1
            R.drawable.earthclouds_mip_2,  //2
            R.drawable.earthclouds_mip_3,  //3
            R.drawable.earthclouds_mip_4,  //4
            R.drawable.earthclouds_mip_5,  //5
            R.drawable.earthclouds_mip_6,  //6
            R.drawable.earthclouds_mip_7,  //7
            R.drawable.earthclouds_mip_8,  //8
            R.drawable.earthclouds_mip_9,  //9
            R.drawable.earthclouds_mip_10, //10
            R.drawable.earthclouds_mip_11, //11
            R.drawable.earthclouds_mip_12, //12
    };
    public static final int[] PLANET_EARTH_CLOUD_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.earthclouds_alpha_mip_0, //0
            R.drawable.earthclouds_alpha_mip_1,  //1
            R.drawable.earthclouds_alpha_mip_2,  //2
            R.drawable.earthclouds_alpha_mip_3,  //3
            R.drawable.earthclouds_alpha_mip_4,  //4
            R.drawable.earthclouds_alpha_mip_5,  //5
            R.drawable.earthclouds_alpha_mip_6,  //6
            R.drawable.earthclouds_alpha_mip_7,  //7
            R.drawable.earthclouds_alpha_mip_8,  //8
            R.drawable.earthclouds_alpha_mip_9,  //9
            R.drawable.earthclouds_alpha_mip_10, //10
            R.drawable.earthclouds_alpha_mip_11, //11
            R.drawable.earthclouds_alpha_mip_12, //12
    };
    public static final int[] PLANET_EARTH_CLOUD_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.earthclouds_alpha_mip_1,  //1
            R.drawable.earthclouds_alpha_mip_2,  //2
            R.drawable.earthclouds_alpha_mip_3,  //3
            R.drawable.earthclouds_alpha_mip_4,  //4
            R.drawable.earthclouds_alpha_mip_5,  //5
            R.drawable.earthclouds_alpha_mip_6,  //6
            R.drawable.earthclouds_alpha_mip_7,  //7
            R.drawable.earthclouds_alpha_mip_8,  //8
            R.drawable.earthclouds_alpha_mip_9,  //9
            R.drawable.earthclouds_alpha_mip_10, //10
            R.drawable.earthclouds_alpha_mip_11, //11
            R.drawable.earthclouds_alpha_mip_12, //12
    };


    /**
     * All three Moon lists (map, bump, bump alpha) run from suffix 0 to 12 in full form and 1 to
     * 12 in _LOW form, so they align at every index.
     */
    public static final int[] PLANET_MOON_MAP_TEXTURE_ID = new int[]{
            R.drawable.moonmap_mip_0, //0
            R.drawable.moonmap_mip_1,  //1
            R.drawable.moonmap_mip_2,  //2
            R.drawable.moonmap_mip_3,  //3
            R.drawable.moonmap_mip_4,  //4
            R.drawable.moonmap_mip_5,  //5
            R.drawable.moonmap_mip_6,  //6
            R.drawable.moonmap_mip_7,  //7
            R.drawable.moonmap_mip_8,  //8
            R.drawable.moonmap_mip_9,  //9
            R.drawable.moonmap_mip_10, //10
            R.drawable.moonmap_mip_11, //11
            R.drawable.moonmap_mip_12, //12
    };
    public static final int[] PLANET_MOON_MAP_TEXTURE_ID_LOW = new int[]{
            R.drawable.moonmap_mip_1,  //1
            R.drawable.moonmap_mip_2,  //2
            R.drawable.moonmap_mip_3,  //3
            R.drawable.moonmap_mip_4,  //4
            R.drawable.moonmap_mip_5,  //5
            R.drawable.moonmap_mip_6,  //6
            R.drawable.moonmap_mip_7,  //7
            R.drawable.moonmap_mip_8,  //8
            R.drawable.moonmap_mip_9,  //9
            R.drawable.moonmap_mip_10, //10
            R.drawable.moonmap_mip_11, //11
            R.drawable.moonmap_mip_12, //12
    };
    public static final int[] PLANET_MOON_BUMP_TEXTURE_ID = new int[]{
            R.drawable.moonbump_mip_0, //0
            R.drawable.moonbump_mip_1,  //1
            R.drawable.moonbump_mip_2,  //2
            R.drawable.moonbump_mip_3,  //3
            R.drawable.moonbump_mip_4,  //4
            R.drawable.moonbump_mip_5,  //5
            R.drawable.moonbump_mip_6,  //6
            R.drawable.moonbump_mip_7,  //7
            R.drawable.moonbump_mip_8,  //8
            R.drawable.moonbump_mip_9,  //9
            R.drawable.moonbump_mip_10, //10
            R.drawable.moonbump_mip_11, //11
            R.drawable.moonbump_mip_12, //12
    };
    public static final int[] PLANET_MOON_BUMP_TEXTURE_ID_LOW = new int[]{
            R.drawable.moonbump_mip_1,  //1
            R.drawable.moonbump_mip_2,  //2
            R.drawable.moonbump_mip_3,  //3
            R.drawable.moonbump_mip_4,  //4
            R.drawable.moonbump_mip_5,  //5
            R.drawable.moonbump_mip_6,  //6
            R.drawable.moonbump_mip_7,  //7
            R.drawable.moonbump_mip_8,  //8
            R.drawable.moonbump_mip_9,  //9
            R.drawable.moonbump_mip_10, //10
            R.drawable.moonbump_mip_11, //11
            R.drawable.moonbump_mip_12, //12
    };
    public static final int[] PLANET_MOON_BUMP_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.moonbump_alpha_mip_0, //#0
            R.drawable.moonbump_alpha_mip_1, //#1
            R.drawable.moonbump_alpha_mip_2, //#2
            R.drawable.moonbump_alpha_mip_3, //#3
            R.drawable.moonbump_alpha_mip_4, //#4
            R.drawable.moonbump_alpha_mip_5, //#5
            R.drawable.moonbump_alpha_mip_6, //#6
            R.drawable.moonbump_alpha_mip_7, //#7
            R.drawable.moonbump_alpha_mip_8, //#8
            R.drawable.moonbump_alpha_mip_9, //#9
            R.drawable.moonbump_alpha_mip_10, //#10
            R.drawable.moonbump_alpha_mip_11, //#11
            R.drawable.moonbump_alpha_mip_12, //#12


    };
    public static final int[] PLANET_MOON_BUMP_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.moonbump_alpha_mip_1, //#1
            R.drawable.moonbump_alpha_mip_2, //#2
            R.drawable.moonbump_alpha_mip_3, //#3
            R.drawable.moonbump_alpha_mip_4, //#4
            R.drawable.moonbump_alpha_mip_5, //#5
            R.drawable.moonbump_alpha_mip_6, //#6
            R.drawable.moonbump_alpha_mip_7, //#7
            R.drawable.moonbump_alpha_mip_8, //#8
            R.drawable.moonbump_alpha_mip_9, //#9
            R.drawable.moonbump_alpha_mip_10, //#10
            R.drawable.moonbump_alpha_mip_11, //#11
            R.drawable.moonbump_alpha_mip_12, //#12


    };
    /**
     * Mars arrays carry a _PNG ending, but otherwise follow the Moon pattern: thirteen entries
     * from suffix 0, twelve from 1 in _LOW.
     */
    public static final int[] PLANET_MARS_MAP_TEXTURE_ID_PNG = new int[]{
            R.drawable.marsmap_mip_0, //0
            R.drawable.marsmap_mip_1,  //1
            R.drawable.marsmap_mip_2,  //2
            R.drawable.marsmap_mip_3,  //3
            R.drawable.marsmap_mip_4,  //4
            R.drawable.marsmap_mip_5,  //5
            R.drawable.marsmap_mip_6,  //6
            R.drawable.marsmap_mip_7,  //7
            R.drawable.marsmap_mip_8,  //8
            R.drawable.marsmap_mip_9,  //9
            R.drawable.marsmap_mip_10, //10
            R.drawable.marsmap_mip_11, //11
            R.drawable.marsmap_mip_12, //12

    };
    public static final int[] PLANET_MARS_MAP_TEXTURE_ID_LOW_PNG = new int[]{
            R.drawable.marsmap_mip_1,  //1
            R.drawable.marsmap_mip_2,  //2
            R.drawable.marsmap_mip_3,  //3
            R.drawable.marsmap_mip_4,  //4
            R.drawable.marsmap_mip_5,  //5
            R.drawable.marsmap_mip_6,  //6
            R.drawable.marsmap_mip_7,  //7
            R.drawable.marsmap_mip_8,  //8
            R.drawable.marsmap_mip_9,  //9
            R.drawable.marsmap_mip_10, //10
            R.drawable.marsmap_mip_11, //11
            R.drawable.marsmap_mip_12, //12

    };
    /**
     * Thirteen entries, aligned with the Mars map and bump alpha arrays.
     */
    public static final int[] PLANET_MARS_BUMP_TEXTURE_ID_PNG = new int[]{
            R.drawable.marsbump_mip_0, //0
            R.drawable.marsbump_mip_1,  //1
            R.drawable.marsbump_mip_2,  //2
            R.drawable.marsbump_mip_3,  //3
            R.drawable.marsbump_mip_4,  //4
            R.drawable.marsbump_mip_5,  //5
            R.drawable.marsbump_mip_6,  //6
            R.drawable.marsbump_mip_7,  //7
            R.drawable.marsbump_mip_8,  //8
            R.drawable.marsbump_mip_9,  //9
            R.drawable.marsbump_mip_10, //10
            R.drawable.marsbump_mip_11, //11
            R.drawable.marsbump_mip_12, //12
    };
    public static final int[] PLANET_MARS_BUMP_TEXTURE_ID_LOW_PNG = new int[]{
            R.drawable.marsbump_mip_1,  //1
            R.drawable.marsbump_mip_2,  //2
            R.drawable.marsbump_mip_3,  //3
            R.drawable.marsbump_mip_4,  //4
            R.drawable.marsbump_mip_5,  //5
            R.drawable.marsbump_mip_6,  //6
            R.drawable.marsbump_mip_7,  //7
            R.drawable.marsbump_mip_8,  //8
            R.drawable.marsbump_mip_9,  //9
            R.drawable.marsbump_mip_10, //10
            R.drawable.marsbump_mip_11, //11
            R.drawable.marsbump_mip_12, //12
    };
    public static final int[] PLANET_MARS_BUMP_ALPHA_TEXTURE_ID_PNG = new int[]{
            R.drawable.marsbump_alpha_mip_0, //#0
            R.drawable.marsbump_alpha_mip_1, //#1
            R.drawable.marsbump_alpha_mip_2, //#2
            R.drawable.marsbump_alpha_mip_3, //#3
            R.drawable.marsbump_alpha_mip_4, //#4
            R.drawable.marsbump_alpha_mip_5, //#5
            R.drawable.marsbump_alpha_mip_6, //#6
            R.drawable.marsbump_alpha_mip_7, //#7
            R.drawable.marsbump_alpha_mip_8, //#8
            R.drawable.marsbump_alpha_mip_9, //#9
            R.drawable.marsbump_alpha_mip_10, //#10
            R.drawable.marsbump_alpha_mip_11, //#11
            R.drawable.marsbump_alpha_mip_12, //#12


    };
    public static final int[] PLANET_MARS_BUMP_ALPHA_TEXTURE_ID_LOW_PNG = new int[]{
            R.drawable.marsbump_alpha_mip_1, //#1
            R.drawable.marsbump_alpha_mip_2, //#2
            R.drawable.marsbump_alpha_mip_3, //#3
            R.drawable.marsbump_alpha_mip_4, //#4
            R.drawable.marsbump_alpha_mip_5, //#5
            R.drawable.marsbump_alpha_mip_6, //#6
            R.drawable.marsbump_alpha_mip_7, //#7
            R.drawable.marsbump_alpha_mip_8, //#8
            R.drawable.marsbump_alpha_mip_9, //#9
            R.drawable.marsbump_alpha_mip_10, //#10
            R.drawable.marsbump_alpha_mip_11, //#11
            R.drawable.marsbump_alpha_mip_12, //#12
    };


    /**
     * Thirteen entries from suffix 0, the same span as PLANET_JUPITER_MAP_ALPHA_TEXTURE_ID.
     */
    public static final int[] PLANET_JUPITER_MAP_TEXTURE_ID = new int[]{
            R.drawable.jupitermap_mip_0, //0
            R.drawable.jupitermap_mip_1,  //1
            R.drawable.jupitermap_mip_2,  //2
            R.drawable.jupitermap_mip_3,  //3
            R.drawable.jupitermap_mip_4,  //4
            R.drawable.jupitermap_mip_5,  //5
            R.drawable.jupitermap_mip_6,  //6
            R.drawable.jupitermap_mip_7,  //7
            R.drawable.jupitermap_mip_8,  //8
            R.drawable.jupitermap_mip_9,  //9
            R.drawable.jupitermap_mip_10, //10
            R.drawable.jupitermap_mip_11, //11
            R.drawable.jupitermap_mip_12, //12
    };
    public static final int[] PLANET_JUPITER_MAP_TEXTURE_ID_LOW = new int[]{
            R.drawable.jupitermap_mip_1,  //1
            R.drawable.jupitermap_mip_2,  //2
            R.drawable.jupitermap_mip_3,  //3
            R.drawable.jupitermap_mip_4,  //4
            R.drawable.jupitermap_mip_5,  //5
            R.drawable.jupitermap_mip_6,  //6
            R.drawable.jupitermap_mip_7,  //7
            R.drawable.jupitermap_mip_8,  //8
            R.drawable.jupitermap_mip_9,  //9
            R.drawable.jupitermap_mip_10, //10
            R.drawable.jupitermap_mip_11, //11
            R.drawable.jupitermap_mip_12, //12
    };
    public static final int[] PLANET_JUPITER_MAP_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.jupitermap_alpha_mip_0, //#0
            R.drawable.jupitermap_alpha_mip_1, //#1
            R.drawable.jupitermap_alpha_mip_2, //#2
            R.drawable.jupitermap_alpha_mip_3, //#3
            R.drawable.jupitermap_alpha_mip_4, //#4
            R.drawable.jupitermap_alpha_mip_5, //#5
            R.drawable.jupitermap_alpha_mip_6, //#6
            R.drawable.jupitermap_alpha_mip_7, //#7
            R.drawable.jupitermap_alpha_mip_8, //#8
            R.drawable.jupitermap_alpha_mip_9, //#9
            R.drawable.jupitermap_alpha_mip_10, //#10
            R.drawable.jupitermap_alpha_mip_11, //#11
            R.drawable.jupitermap_alpha_mip_12, //#12


    };
    public static final int[] PLANET_JUPITER_MAP_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.jupitermap_alpha_mip_1, //#1
            R.drawable.jupitermap_alpha_mip_2, //#2
            R.drawable.jupitermap_alpha_mip_3, //#3
            R.drawable.jupitermap_alpha_mip_4, //#4
            R.drawable.jupitermap_alpha_mip_5, //#5
            R.drawable.jupitermap_alpha_mip_6, //#6
            R.drawable.jupitermap_alpha_mip_7, //#7
            R.drawable.jupitermap_alpha_mip_8, //#8
            R.drawable.jupitermap_alpha_mip_9, //#9
            R.drawable.jupitermap_alpha_mip_10, //#10
            R.drawable.jupitermap_alpha_mip_11, //#11
            R.drawable.jupitermap_alpha_mip_12, //#12
    };
    /**
     * Twelve entries from suffix 1 and an identical _LOW form, so index i is suffix i + 1, one
     * step ahead of the full Jupiter map.
     */
    public static final int[] PLANET_JUPITER_BUMP_TEXTURE_ID = new int[]{
            R.drawable.jupiterbump_mip_1,  //1
            R.drawable.jupiterbump_mip_2,  //2
            R.drawable.jupiterbump_mip_3,  //3
            R.drawable.jupiterbump_mip_4,  //4
            R.drawable.jupiterbump_mip_5,  //5
            R.drawable.jupiterbump_mip_6,  //6
            R.drawable.jupiterbump_mip_7,  //7
            R.drawable.jupiterbump_mip_8,  //8
            R.drawable.jupiterbump_mip_9,  //9
            R.drawable.jupiterbump_mip_10, //10
            R.drawable.jupiterbump_mip_11, //11
            R.drawable.jupiterbump_mip_12, //12


    };
    public static final int[] PLANET_JUPITER_BUMP_TEXTURE_ID_LOW = new int[]{
            R.drawable.jupiterbump_mip_1,  //1
            R.drawable.jupiterbump_mip_2,  //2
            R.drawable.jupiterbump_mip_3,  //3
            R.drawable.jupiterbump_mip_4,  //4
            R.drawable.jupiterbump_mip_5,  //5
            R.drawable.jupiterbump_mip_6,  //6
            R.drawable.jupiterbump_mip_7,  //7
            R.drawable.jupiterbump_mip_8,  //8
            R.drawable.jupiterbump_mip_9,  //9
            R.drawable.jupiterbump_mip_10, //10
            R.drawable.jupiterbump_mip_11, //11
            R.drawable.jupiterbump_mip_12, //12


    };
    /**
     * Thirteen entries from suffix 0, the same as PLANET_SATURN_MAP_ALPHA_TEXTURE_ID; the Saturn
     * bump list instead starts at suffix 1.
     */
    public static final int[] PLANET_SATURN_MAP_TEXTURE_ID = new int[]{
            R.drawable.saturnmap_mip_0, //0
            R.drawable.saturnmap_mip_1,  //1
            R.drawable.saturnmap_mip_2,  //2
            R.drawable.saturnmap_mip_3,  //3
            R.drawable.saturnmap_mip_4,  //4
            R.drawable.saturnmap_mip_5,  //5
            R.drawable.saturnmap_mip_6,  //6
            R.drawable.saturnmap_mip_7,  //7
            R.drawable.saturnmap_mip_8,  //8
            R.drawable.saturnmap_mip_9,  //9
            R.drawable.saturnmap_mip_10, //10
            R.drawable.saturnmap_mip_11, //11
            R.drawable.saturnmap_mip_12, //12
    };
    public static final int[] PLANET_SATURN_MAP_TEXTURE_ID_LOW = new int[]{
            R.drawable.saturnmap_mip_1,  //1
            R.drawable.saturnmap_mip_2,  //2
            R.drawable.saturnmap_mip_3,  //3
            R.drawable.saturnmap_mip_4,  //4
            R.drawable.saturnmap_mip_5,  //5
            R.drawable.saturnmap_mip_6,  //6
            R.drawable.saturnmap_mip_7,  //7
            R.drawable.saturnmap_mip_8,  //8
            R.drawable.saturnmap_mip_9,  //9
            R.drawable.saturnmap_mip_10, //10
            R.drawable.saturnmap_mip_11, //11
            R.drawable.saturnmap_mip_12, //12
    };
    public static final int[] PLANET_SATURN_MAP_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.saturnmap_alpha_mip_0, //#0
            R.drawable.saturnmap_alpha_mip_1, //#1
            R.drawable.saturnmap_alpha_mip_2, //#2
            R.drawable.saturnmap_alpha_mip_3, //#3
            R.drawable.saturnmap_alpha_mip_4, //#4
            R.drawable.saturnmap_alpha_mip_5, //#5
            R.drawable.saturnmap_alpha_mip_6, //#6
            R.drawable.saturnmap_alpha_mip_7, //#7
            R.drawable.saturnmap_alpha_mip_8, //#8
            R.drawable.saturnmap_alpha_mip_9, //#9
            R.drawable.saturnmap_alpha_mip_10, //#10
            R.drawable.saturnmap_alpha_mip_11, //#11
            R.drawable.saturnmap_alpha_mip_12, //#12


    };
    public static final int[] PLANET_SATURN_MAP_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.saturnmap_alpha_mip_1, //#1
            R.drawable.saturnmap_alpha_mip_2, //#2
            R.drawable.saturnmap_alpha_mip_3, //#3
            R.drawable.saturnmap_alpha_mip_4, //#4
            R.drawable.saturnmap_alpha_mip_5, //#5
            R.drawable.saturnmap_alpha_mip_6, //#6
            R.drawable.saturnmap_alpha_mip_7, //#7
            R.drawable.saturnmap_alpha_mip_8, //#8
            R.drawable.saturnmap_alpha_mip_9, //#9
            R.drawable.saturnmap_alpha_mip_10, //#10
            R.drawable.saturnmap_alpha_mip_11, //#11
            R.drawable.saturnmap_alpha_mip_12, //#12

    };
    public static final int[] PLANET_SATURN_BUMP_TEXTURE_ID = new int[]{
            R.drawable.saturnbump_mip_1,  //1
            R.drawable.saturnbump_mip_2,  //2
            R.drawable.saturnbump_mip_3,  //3
            R.drawable.saturnbump_mip_4,  //4
            R.drawable.saturnbump_mip_5,  //5
            R.drawable.saturnbump_mip_6,  //6
            R.drawable.saturnbump_mip_7,  //7
            R.drawable.saturnbump_mip_8,  //8
            R.drawable.saturnbump_mip_9,  //9
            R.drawable.saturnbump_mip_10, //10
            R.drawable.saturnbump_mip_11, //11
            R.drawable.saturnbump_mip_12, //12

    };
    public static final int[] PLANET_SATURN_BUMP_TEXTURE_ID_LOW = new int[]{
            R.drawable.saturnbump_mip_1,  //1
            R.drawable.saturnbump_mip_2,  //2
            R.drawable.saturnbump_mip_3,  //3
            R.drawable.saturnbump_mip_4,  //4
            R.drawable.saturnbump_mip_5,  //5
            R.drawable.saturnbump_mip_6,  //6
            R.drawable.saturnbump_mip_7,  //7
            R.drawable.saturnbump_mip_8,  //8
            R.drawable.saturnbump_mip_9,  //9
            R.drawable.saturnbump_mip_10, //10
            R.drawable.saturnbump_mip_11, //11
            R.drawable.saturnbump_mip_12, //12

    };
    /**
     * Nine ring entries, suffix 0 to 8, and the _LOW form is identical; the ring alpha pair has
     * the same nine.
     */
    public static final int[] PLANET_SATURN_RING_TEXTURE_ID = new int[]{
            R.drawable.saturnring_mip_0, //0
            R.drawable.saturnring_mip_1,  //1
            R.drawable.saturnring_mip_2,  //2
            R.drawable.saturnring_mip_3,  //3
            R.drawable.saturnring_mip_4, //4
            R.drawable.saturnring_mip_5,  //5
            R.drawable.saturnring_mip_6,  //6
            R.drawable.saturnring_mip_7,  //7
            R.drawable.saturnring_mip_8,  //8
    };
    public static final int[] PLANET_SATURN_RING_TEXTURE_ID_LOW = new int[]{
            R.drawable.saturnring_mip_0, //0
            R.drawable.saturnring_mip_1,  //1
            R.drawable.saturnring_mip_2,  //2
            R.drawable.saturnring_mip_3,  //3
            R.drawable.saturnring_mip_4, //4
            R.drawable.saturnring_mip_5,  //5
            R.drawable.saturnring_mip_6,  //6
            R.drawable.saturnring_mip_7,  //7
            R.drawable.saturnring_mip_8,  //8
    };
    public static final int[] PLANET_SATURN_RING_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.saturnring_alpha_mip_0, //#0
            R.drawable.saturnring_alpha_mip_1, //#1
            R.drawable.saturnring_alpha_mip_2, //#2
            R.drawable.saturnring_alpha_mip_3, //#3
            R.drawable.saturnring_alpha_mip_4, //#4
            R.drawable.saturnring_alpha_mip_5, //#5
            R.drawable.saturnring_alpha_mip_6, //#6
            R.drawable.saturnring_alpha_mip_7, //#7
            R.drawable.saturnring_alpha_mip_8, //#8


    };
    public static final int[] PLANET_SATURN_RING_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.saturnring_alpha_mip_0, //#0
            R.drawable.saturnring_alpha_mip_1, //#1
            R.drawable.saturnring_alpha_mip_2, //#2
            R.drawable.saturnring_alpha_mip_3, //#3
            R.drawable.saturnring_alpha_mip_4, //#4
            R.drawable.saturnring_alpha_mip_5, //#5
            R.drawable.saturnring_alpha_mip_6, //#6
            R.drawable.saturnring_alpha_mip_7, //#7
            R.drawable.saturnring_alpha_mip_8, //#8
    };

    /**
     * Unlike the inner bodies, Uranus's map starts at suffix 1 in both forms, twelve entries, and
     * its map alpha and bump arrays share that span, so all three align at each index.
     */
    public static final int[] PLANET_URANUS_MAP_TEXTURE_ID = new int[]{
            R.drawable.uranusmap_mip_1,  //1
            R.drawable.uranusmap_mip_2,  //2
            R.drawable.uranusmap_mip_3,  //3
            R.drawable.uranusmap_mip_4,  //4
            R.drawable.uranusmap_mip_5,  //5
            R.drawable.uranusmap_mip_6,  //6
            R.drawable.uranusmap_mip_7,  //7
            R.drawable.uranusmap_mip_8,  //8
            R.drawable.uranusmap_mip_9,  //9
            R.drawable.uranusmap_mip_10, //10
            R.drawable.uranusmap_mip_11, //11
            R.drawable.uranusmap_mip_12, //12


    };
    public static final int[] PLANET_URANUS_MAP_TEXTURE_ID_LOW = new int[]{
            R.drawable.uranusmap_mip_1,  //1
            R.drawable.uranusmap_mip_2,  //2
            R.drawable.uranusmap_mip_3,  //3
            R.drawable.uranusmap_mip_4,  //4
            R.drawable.uranusmap_mip_5,  //5
            R.drawable.uranusmap_mip_6,  //6
            R.drawable.uranusmap_mip_7,  //7
            R.drawable.uranusmap_mip_8,  //8
            R.drawable.uranusmap_mip_9,  //9
            R.drawable.uranusmap_mip_10, //10
            R.drawable.uranusmap_mip_11, //11
            R.drawable.uranusmap_mip_12, //12


    };
    public static final int[] PLANET_URANUS_MAP_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.uranusmap_alpha_mip_1, //#1
            R.drawable.uranusmap_alpha_mip_2, //#2
            R.drawable.uranusmap_alpha_mip_3, //#3
            R.drawable.uranusmap_alpha_mip_4, //#4
            R.drawable.uranusmap_alpha_mip_5, //#5
            R.drawable.uranusmap_alpha_mip_6, //#6
            R.drawable.uranusmap_alpha_mip_7, //#7
            R.drawable.uranusmap_alpha_mip_8, //#8
            R.drawable.uranusmap_alpha_mip_9, //#9
            R.drawable.uranusmap_alpha_mip_10, //#10
            R.drawable.uranusmap_alpha_mip_11, //#11
            R.drawable.uranusmap_alpha_mip_12, //#12


    };

    public static final int[] PLANET_URANUS_MAP_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.uranusmap_alpha_mip_1, //#1
            R.drawable.uranusmap_alpha_mip_2, //#2
            R.drawable.uranusmap_alpha_mip_3, //#3
            R.drawable.uranusmap_alpha_mip_4, //#4
            R.drawable.uranusmap_alpha_mip_5, //#5
            R.drawable.uranusmap_alpha_mip_6, //#6
            R.drawable.uranusmap_alpha_mip_7, //#7
            R.drawable.uranusmap_alpha_mip_8, //#8
            R.drawable.uranusmap_alpha_mip_9, //#9
            R.drawable.uranusmap_alpha_mip_10, //#10
            R.drawable.uranusmap_alpha_mip_11, //#11
            R.drawable.uranusmap_alpha_mip_12, //#12


    };
    public static final int[] PLANET_URANUS_BUMP_TEXTURE_ID = new int[]{
            R.drawable.uranusbump_mip_1,  //1
            R.drawable.uranusbump_mip_2,  //2
            R.drawable.uranusbump_mip_3,  //3
            R.drawable.uranusbump_mip_4,  //4
            R.drawable.uranusbump_mip_5,  //5
            R.drawable.uranusbump_mip_6,  //6
            R.drawable.uranusbump_mip_7,  //7
            R.drawable.uranusbump_mip_8,  //8
            R.drawable.uranusbump_mip_9,  //9
            R.drawable.uranusbump_mip_10, //10
            R.drawable.uranusbump_mip_11, //11
            R.drawable.uranusbump_mip_12, //12


    };

    public static final int[] PLANET_URANUS_BUMP_TEXTURE_ID_LOW = new int[]{
            R.drawable.uranusbump_mip_1,  //1
            R.drawable.uranusbump_mip_2,  //2
            R.drawable.uranusbump_mip_3,  //3
            R.drawable.uranusbump_mip_4,  //4
            R.drawable.uranusbump_mip_5,  //5
            R.drawable.uranusbump_mip_6,  //6
            R.drawable.uranusbump_mip_7,  //7
            R.drawable.uranusbump_mip_8,  //8
            R.drawable.uranusbump_mip_9,  //9
            R.drawable.uranusbump_mip_10, //10
            R.drawable.uranusbump_mip_11, //11
            R.drawable.uranusbump_mip_12, //12


    };

    /**
     * Ten ring entries, suffix 0 to 9, with identical _LOW and alpha arrays of ten, so the ring
     * pair lines up at every index.
     */
    public static final int[] PLANET_URANUS_RING_TEXTURE_ID = new int[]{
            R.drawable.uranusring_mip_0, //0
            R.drawable.uranusring_mip_1,  //1
            R.drawable.uranusring_mip_2,  //2
            R.drawable.uranusring_mip_3,  //3
            R.drawable.uranusring_mip_4, //4
            R.drawable.uranusring_mip_5,  //5
            R.drawable.uranusring_mip_6,  //6
            R.drawable.uranusring_mip_7,  //7
            R.drawable.uranusring_mip_8,  //8
            R.drawable.uranusring_mip_9,  //9
    };
    public static final int[] PLANET_URANUS_RING_TEXTURE_ID_LOW = new int[]{
            R.drawable.uranusring_mip_0, //0
            R.drawable.uranusring_mip_1,  //1
            R.drawable.uranusring_mip_2,  //2
            R.drawable.uranusring_mip_3,  //3
            R.drawable.uranusring_mip_4, //4
            R.drawable.uranusring_mip_5,  //5
            R.drawable.uranusring_mip_6,  //6
            R.drawable.uranusring_mip_7,  //7
            R.drawable.uranusring_mip_8,  //8
            R.drawable.uranusring_mip_9,  //9
    };
    public static final int[] PLANET_URANUS_RING_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.uranusring_alpha_mip_0, //#0
            R.drawable.uranusring_alpha_mip_1, //#1
            R.drawable.uranusring_alpha_mip_2, //#2
            R.drawable.uranusring_alpha_mip_3, //#3
            R.drawable.uranusring_alpha_mip_4, //#4
            R.drawable.uranusring_alpha_mip_5, //#5
            R.drawable.uranusring_alpha_mip_6, //#6
            R.drawable.uranusring_alpha_mip_7, //#7
            R.drawable.uranusring_alpha_mip_8, //#8
            R.drawable.uranusring_alpha_mip_9, //#9


    };
    public static final int[] PLANET_URANUS_RING_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.uranusring_alpha_mip_0, //#0
            R.drawable.uranusring_alpha_mip_1, //#1
            R.drawable.uranusring_alpha_mip_2, //#2
            R.drawable.uranusring_alpha_mip_3, //#3
            R.drawable.uranusring_alpha_mip_4, //#4
            R.drawable.uranusring_alpha_mip_5, //#5
            R.drawable.uranusring_alpha_mip_6, //#6
            R.drawable.uranusring_alpha_mip_7, //#7
            R.drawable.uranusring_alpha_mip_8, //#8
            R.drawable.uranusring_alpha_mip_9, //#9
    };

    /**
     * Neptune repeats the Uranus layout: map, map alpha and bump start at suffix 1 with twelve
     * entries each, and the rings run 0 to 9.
     */
    public static final int[] PLANET_NEPTUNE_MAP_TEXTURE_ID = new int[]{
            R.drawable.neptunemap_mip_1,  //1
            R.drawable.neptunemap_mip_2,  //2
            R.drawable.neptunemap_mip_3,  //3
            R.drawable.neptunemap_mip_4,  //4
            R.drawable.neptunemap_mip_5,  //5
            R.drawable.neptunemap_mip_6,  //6
            R.drawable.neptunemap_mip_7,  //7
            R.drawable.neptunemap_mip_8,  //8
            R.drawable.neptunemap_mip_9,  //9
            R.drawable.neptunemap_mip_10, //10
            R.drawable.neptunemap_mip_11, //11
            R.drawable.neptunemap_mip_12, //12


    };
    public static final int[] PLANET_NEPTUNE_MAP_TEXTURE_ID_LOW = new int[]{
            R.drawable.neptunemap_mip_1,  //1
            R.drawable.neptunemap_mip_2,  //2
            R.drawable.neptunemap_mip_3,  //3
            R.drawable.neptunemap_mip_4,  //4
            R.drawable.neptunemap_mip_5,  //5
            R.drawable.neptunemap_mip_6,  //6
            R.drawable.neptunemap_mip_7,  //7
            R.drawable.neptunemap_mip_8,  //8
            R.drawable.neptunemap_mip_9,  //9
            R.drawable.neptunemap_mip_10, //10
            R.drawable.neptunemap_mip_11, //11
            R.drawable.neptunemap_mip_12, //12


    };
    public static final int[] PLANET_NEPTUNE_MAP_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.neptunemap_alpha_mip_1, //#1
            R.drawable.neptunemap_alpha_mip_2, //#2
            R.drawable.neptunemap_alpha_mip_3, //#3
            R.drawable.neptunemap_alpha_mip_4, //#4
            R.drawable.neptunemap_alpha_mip_5, //#5
            R.drawable.neptunemap_alpha_mip_6, //#6
            R.drawable.neptunemap_alpha_mip_7, //#7
            R.drawable.neptunemap_alpha_mip_8, //#8
            R.drawable.neptunemap_alpha_mip_9, //#9
            R.drawable.neptunemap_alpha_mip_10, //#10
            R.drawable.neptunemap_alpha_mip_11, //#11
            R.drawable.neptunemap_alpha_mip_12, //#12


    };
    public static final int[] PLANET_NEPTUNE_MAP_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.neptunemap_alpha_mip_1, //#1
            R.drawable.neptunemap_alpha_mip_2, //#2
            R.drawable.neptunemap_alpha_mip_3, //#3
            R.drawable.neptunemap_alpha_mip_4, //#4
            R.drawable.neptunemap_alpha_mip_5, //#5
            R.drawable.neptunemap_alpha_mip_6, //#6
            R.drawable.neptunemap_alpha_mip_7, //#7
            R.drawable.neptunemap_alpha_mip_8, //#8
            R.drawable.neptunemap_alpha_mip_9, //#9
            R.drawable.neptunemap_alpha_mip_10, //#10
            R.drawable.neptunemap_alpha_mip_11, //#11
            R.drawable.neptunemap_alpha_mip_12, //#12


    };
    public static final int[] PLANET_NEPTUNE_BUMP_TEXTURE_ID = new int[]{
            R.drawable.neptunebump_mip_1,  //1
            R.drawable.neptunebump_mip_2,  //2
            R.drawable.neptunebump_mip_3,  //3
            R.drawable.neptunebump_mip_4,  //4
            R.drawable.neptunebump_mip_5,  //5
            R.drawable.neptunebump_mip_6,  //6
            R.drawable.neptunebump_mip_7,  //7
            R.drawable.neptunebump_mip_8,  //8
            R.drawable.neptunebump_mip_9,  //9
            R.drawable.neptunebump_mip_10, //10
            R.drawable.neptunebump_mip_11, //11
            R.drawable.neptunebump_mip_12, //12


    };

    public static final int[] PLANET_NEPTUNE_BUMP_TEXTURE_ID_LOW = new int[]{
            R.drawable.neptunebump_mip_1,  //1
            R.drawable.neptunebump_mip_2,  //2
            R.drawable.neptunebump_mip_3,  //3
            R.drawable.neptunebump_mip_4,  //4
            R.drawable.neptunebump_mip_5,  //5
            R.drawable.neptunebump_mip_6,  //6
            R.drawable.neptunebump_mip_7,  //7
            R.drawable.neptunebump_mip_8,  //8
            R.drawable.neptunebump_mip_9,  //9
            R.drawable.neptunebump_mip_10, //10
            R.drawable.neptunebump_mip_11, //11
            R.drawable.neptunebump_mip_12, //12


    };

    /**
     * Ten entries, suffix 0 to 9, matching PLANET_NEPTUNE_RING_ALPHA_TEXTURE_ID and both _LOW
     * copies.
     */
    public static final int[] PLANET_NEPTUNE_RING_TEXTURE_ID = new int[]{
            R.drawable.neptunering_mip_0, //0
            R.drawable.neptunering_mip_1,  //1
            R.drawable.neptunering_mip_2,  //2
            R.drawable.neptunering_mip_3,  //3
            R.drawable.neptunering_mip_4, //4
            R.drawable.neptunering_mip_5,  //5
            R.drawable.neptunering_mip_6,  //6
            R.drawable.neptunering_mip_7,  //7
            R.drawable.neptunering_mip_8,  //8
            R.drawable.neptunering_mip_9,  //9
    };
    public static final int[] PLANET_NEPTUNE_RING_TEXTURE_ID_LOW = new int[]{
            R.drawable.neptunering_mip_0, //0
            R.drawable.neptunering_mip_1,  //1
            R.drawable.neptunering_mip_2,  //2
            R.drawable.neptunering_mip_3,  //3
            R.drawable.neptunering_mip_4, //4
            R.drawable.neptunering_mip_5,  //5
            R.drawable.neptunering_mip_6,  //6
            R.drawable.neptunering_mip_7,  //7
            R.drawable.neptunering_mip_8,  //8
            R.drawable.neptunering_mip_9,  //9
    };
    public static final int[] PLANET_NEPTUNE_RING_ALPHA_TEXTURE_ID = new int[]{
            R.drawable.neptunering_alpha_mip_0, //#0
            R.drawable.neptunering_alpha_mip_1, //#1
            R.drawable.neptunering_alpha_mip_2, //#2
            R.drawable.neptunering_alpha_mip_3, //#3
            R.drawable.neptunering_alpha_mip_4, //#4
            R.drawable.neptunering_alpha_mip_5, //#5
            R.drawable.neptunering_alpha_mip_6, //#6
            R.drawable.neptunering_alpha_mip_7, //#7
            R.drawable.neptunering_alpha_mip_8, //#8
            R.drawable.neptunering_alpha_mip_9, //#9


    };
    public static final int[] PLANET_NEPTUNE_RING_ALPHA_TEXTURE_ID_LOW = new int[]{
            R.drawable.neptunering_alpha_mip_0, //#0
            R.drawable.neptunering_alpha_mip_1, //#1
            R.drawable.neptunering_alpha_mip_2, //#2
            R.drawable.neptunering_alpha_mip_3, //#3
            R.drawable.neptunering_alpha_mip_4, //#4
            R.drawable.neptunering_alpha_mip_5, //#5
            R.drawable.neptunering_alpha_mip_6, //#6
            R.drawable.neptunering_alpha_mip_7, //#7
            R.drawable.neptunering_alpha_mip_8, //#8
            R.drawable.neptunering_alpha_mip_9, //#9
    };

    /**
     * 900,000,000 fits in an int, whose maximum is 2,147,483,647; a threshold above that would
     * need a long. Comparing it with a long value widens it automatically.
     */
    public static final int MIN_MEMORY_HIRES = 900000000; //900mb
    //</editor-fold>


    public static final long PLANETS_UNLOCK_VALUE = 100L;
    public static final int PLANETS_BONUS_PERIOD = 7;

    /**
     * A static final String set from a literal is a compile-time constant and is copied into each
     * class that reads it, so edits take effect only after those classes are recompiled.
     */
    public static final String PREF_WALLPAPER_FILE_NAME = "Planets3dWlpImage.png";

    //Preference constants key
    public static String PREFERENCE_FILE = "planets3dlivewallpaper";
    /**
     * Not final, so unlike the constants above it is read at run time. Both guard flags live in
     * the same file as the settings, and each method checks only its own.
     */
    public static String PREFERENCE_MIGRATED = "is_migrated";
    /**
     * Set only by setDefaultPrefsMobile; migratePrefs never writes it, so a completed migration
     * does not stop the defaults from being written afterwards.
     */
    public static String PREFERENCE_DEFAULTS = "defaults_set";

    public static final String ADS_STEP_SETTINGS = "ADS_STEP_SETTINGS";
    public static final int ADS_STEP_START_VALUE = 1;
    public static final int ADS_STEP_VALUE = 5;
    /**
     * 1000 * 60 is multiplied in int and then widened to long, giving 60000. Larger products
     * overflow before widening: 1000 * 60 * 60 * 24 * 25 is 2,160,000,000, past the int maximum,
     * so such values need a long operand such as 1000L.
     */
    public static final long REWARDED_LOAD_TRY_TIME = 1000 * 60; //60 sec
    /**
     * These two are ints, 7000 and 10000, while REWARDED_LOAD_TRY_TIME is a long.
     */
    public static final int REWARDED_MSG_FAIL_TIME = 7000;
    public static final int REWARDED_MSG_SUCCESS_TIME = 10000;


    /**
     * Holds the same string literal both preference methods write with putLong, so the value under
     * this key is stored as a long; reading it with getInt throws ClassCastException.
     * PLANETS_UNLOCK_VALUE is also a long, the same type.
     */
    public static final String PLANETS_UNLOCK_SETTINGS = "PLANET_IDX_NIBIRU";

    //In-app product id for unlocking all planets
    public static final String SKU_UNLOCK_ALL_PLANETS = "";

    //Constants for ADS
    public static final String ADS_APPODEAL_ID = "";

    public static final String ADS_ADMOB_REWARDED_ID = "";
    public static final String ADS_ADMOB_INTERSTITIAL_ID = "";

    /**
     * Copies every known setting from the default preference file into PREFERENCE_FILE once, then
     * empties the default file. The PREFERENCE_MIGRATED flag is written in the same edit as the
     * copied values, so a second call sees the flag and does nothing. Clearing the old file comes
     * after the new edit is queued; if the order were reversed, the copy would read only the
     * fallback values. Each get call's fallback matches the value setDefaultPrefsMobile writes,
     * and the numeric ones are the DEF_ constants. Change a default in both places together. Each
     * key must keep the same type, string, boolean, int or long, that readers use.
     * Reading a key with a different getter throws ClassCastException. List entries such as
     * "key_earth_color_scheme" hold numbers as strings, for example "3", and must stay strings.
     */
    public static void migratePrefs(Context context) {
        // Source of the copy. Each get call in the chain reads this file while the new edit is
        // being built, before the clear further down is queued.
        SharedPreferences oldPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Same file name and mode as setDefaultPrefsMobile opens, so both methods write into one
        // store.
        SharedPreferences newPrefs = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        // apply updates the in-memory copy at once and writes to disk later, so a second call in
        // the same process sees the flag as true even before the write completes.
        boolean isPrefMigrated = newPrefs.getBoolean(PREFERENCE_MIGRATED, false);

        // On a device whose default file is empty, every get returns its fallback, so this branch
        // writes the same values setDefaultPrefsMobile would. Keys that exist in the default file
        // but are absent from this list are not copied and are lost when that file is cleared.
        if (!isPrefMigrated) {
            // Migrate from the default prefs to our new prefs
            newPrefs.edit()
                    .putBoolean("key_sstore_use_lockscreen_scheme", oldPrefs.getBoolean("key_sstore_use_lockscreen_scheme", false))
                    .putString("key_sstore_lockscreen_image_scheme", oldPrefs.getString("key_sstore_lockscreen_image_scheme", "0"))
                    .putBoolean("key_sstore_lockscreen_changed_scheme", oldPrefs.getBoolean("key_sstore_lockscreen_changed_scheme", false))
                    .putString("key_sstore_camera_view_scheme", oldPrefs.getString("key_sstore_camera_view_scheme", "0"))
                    .putBoolean("key_sstore_orbital_view_left_scheme", oldPrefs.getBoolean("key_sstore_orbital_view_left_scheme", true))
                    .putBoolean("key_sstore_orbital_view_right_scheme", oldPrefs.getBoolean("key_sstore_orbital_view_right_scheme", true))
                    .putBoolean("key_sstore_orbital_view_top_scheme", oldPrefs.getBoolean("key_sstore_orbital_view_top_scheme", false))
                    .putBoolean("key_sstore_orbital_view_bottom_scheme", oldPrefs.getBoolean("key_sstore_orbital_view_bottom_scheme", true))
                    .putBoolean("key_sstore_show_secondary_planet_scheme", oldPrefs.getBoolean("key_sstore_show_secondary_planet_scheme", true))
                    .putBoolean("key_sstore_show_night_side_standard_scheme", oldPrefs.getBoolean("key_sstore_show_night_side_standard_scheme", true))
                    .putBoolean("key_sstore_show_night_side_orbital_scheme", oldPrefs.getBoolean("key_sstore_show_night_side_orbital_scheme", true))
                    .putBoolean("key_sstore_show_night_side_only_earth_scheme", oldPrefs.getBoolean("key_sstore_show_night_side_only_earth_scheme", true))

                    .putString("key_earth_color_scheme", oldPrefs.getString("key_earth_color_scheme", "3"))
                    .putString("key_camera_distance_scheme", oldPrefs.getString("key_camera_distance_scheme", "0"))
                    .putString("key_camera_animation_scheme", oldPrefs.getString("key_camera_animation_scheme", "0"))
                    .putInt("key_sstore_sun_speed_scheme", oldPrefs.getInt("key_sstore_sun_speed_scheme", DEF_SUN_SPEED))
                    .putInt("key_animation_speed_scheme", oldPrefs.getInt("key_animation_speed_scheme", DEF_ANIMATION_SPEED))
                    .putInt("key_sky_saturation_scheme", oldPrefs.getInt("key_sky_saturation_scheme", DEF_SATURATION))
                    .putInt("key_planet_saturation_scheme", oldPrefs.getInt("key_planet_saturation_scheme", DEF_SATURATION))
                    .putInt("key_sky_brightness_scheme", oldPrefs.getInt("key_sky_brightness_scheme", DEF_BRIGHTNESS))
                    .putInt("key_planet_brightness_scheme", oldPrefs.getInt("key_planet_brightness_scheme", DEF_BRIGHTNESS))
                    .putBoolean("key_allow_interactions_scale_scheme", oldPrefs.getBoolean("key_allow_interactions_scale_scheme", true))
                    .putBoolean("key_allow_interactions_scroll_scheme", oldPrefs.getBoolean("key_allow_interactions_scroll_scheme", true))
                    .putBoolean("key_allow_interactions_doubletap_scheme", oldPrefs.getBoolean("key_allow_interactions_doubletap_scheme", true))
                    .putBoolean("key_allow_interactions_autochange_scheme", oldPrefs.getBoolean("key_allow_interactions_autochange_scheme", true))
                    .putInt("key_sstore_sensitivity_rotation_pref_scheme", oldPrefs.getInt("key_sstore_sensitivity_rotation_pref_scheme", DEF_SENS_ROTATION))
                    .putInt("key_sstore_sensitivity_zoom_pref_scheme", oldPrefs.getInt("key_sstore_sensitivity_zoom_pref_scheme", DEF_SENS_ZOOM))
                    .putString("key_sstore_economy_mode_pref_scheme", oldPrefs.getString("key_sstore_economy_mode_pref_scheme", "0"))
                    .putBoolean("key_allow_draw_mercury_scheme", oldPrefs.getBoolean("key_allow_draw_mercury_scheme", true))
                    .putBoolean("key_allow_draw_venus_scheme", oldPrefs.getBoolean("key_allow_draw_venus_scheme", true))
                    .putBoolean("key_allow_draw_earth_scheme", oldPrefs.getBoolean("key_allow_draw_earth_scheme", true))
                    .putBoolean("key_allow_draw_moon_scheme", oldPrefs.getBoolean("key_allow_draw_moon_scheme", true))
                    .putBoolean("key_allow_draw_mars_scheme", oldPrefs.getBoolean("key_allow_draw_mars_scheme", true))
                    .putBoolean("key_allow_draw_jupiter_scheme", oldPrefs.getBoolean("key_allow_draw_jupiter_scheme", true))
                    .putBoolean("key_allow_draw_saturn_scheme", oldPrefs.getBoolean("key_allow_draw_saturn_scheme", true))
                    .putBoolean("key_allow_draw_uranus_scheme", oldPrefs.getBoolean("key_allow_draw_uranus_scheme", true))
                    .putBoolean("key_allow_draw_neptune_scheme", oldPrefs.getBoolean("key_allow_draw_neptune_scheme", true))
                    .putString("key_autochange_interval_scheme", oldPrefs.getString("key_autochange_interval_scheme", "5"))
                    .putLong("PLANET_IDX_NIBIRU", oldPrefs.getLong("PLANET_IDX_NIBIRU", 0))
                    .putBoolean(PREFERENCE_MIGRATED, true)
                    .apply();
            // Clear the old prefs
            oldPrefs.edit().clear().apply();
        }
    }

    /**
     * Writes the fixed starting value of every known setting into PREFERENCE_FILE the first time
     * it runs, then does nothing on later calls. It checks only PREFERENCE_DEFAULTS, so if it runs
     * after migratePrefs on a file lacking that flag, it replaces every migrated value with the
     * values below; run before migratePrefs, its values are overwritten by the copy instead. The
     * key list and types must match those in migratePrefs.
     */
    public static void setDefaultPrefsMobile(Context context) {
        // MODE_PRIVATE opens the same file as migratePrefs, by the same name.
        SharedPreferences newPrefs = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        // Absent flag reads as false, so a new or cleared file always gets the defaults.
        boolean isPrefInitialized = newPrefs.getBoolean(PREFERENCE_DEFAULTS, false);
        // All puts, including the flag, go through one Editor and one apply, so they become
        // visible together: no reader sees the flag set with the values missing. For example
        // key_sstore_sun_speed_scheme gets DEF_SUN_SPEED 3 as an int, key_earth_color_scheme gets
        // the string "3", and PLANET_IDX_NIBIRU gets 0L as a long.
        if (!isPrefInitialized) {
            // set default preference values
            newPrefs.edit().putBoolean("key_sstore_use_lockscreen_scheme", false)
                    .putString("key_sstore_lockscreen_image_scheme", "0")
                    .putBoolean("key_sstore_lockscreen_changed_scheme", false)
                    .putString("key_sstore_camera_view_scheme", "0")
                    .putBoolean("key_sstore_orbital_view_left_scheme", true)
                    .putBoolean("key_sstore_orbital_view_right_scheme", true)
                    .putBoolean("key_sstore_orbital_view_top_scheme", false)
                    .putBoolean("key_sstore_orbital_view_bottom_scheme", true)
                    .putBoolean("key_sstore_show_secondary_planet_scheme", true)
                    .putBoolean("key_sstore_show_night_side_standard_scheme", true)
                    .putBoolean("key_sstore_show_night_side_orbital_scheme", true)
                    .putBoolean("key_sstore_show_night_side_only_earth_scheme", true)
                    .putString("key_earth_color_scheme", "3")
                    .putString("key_camera_distance_scheme", "0")
                    .putString("key_camera_animation_scheme", "0")
                    .putInt("key_sstore_sun_speed_scheme", DEF_SUN_SPEED)
                    .putInt("key_animation_speed_scheme", DEF_ANIMATION_SPEED)
                    .putInt("key_sky_saturation_scheme", DEF_SATURATION)
                    .putInt("key_planet_saturation_scheme", DEF_SATURATION)
                    .putInt("key_sky_brightness_scheme", DEF_BRIGHTNESS)
                    .putInt("key_planet_brightness_scheme", DEF_BRIGHTNESS)
                    .putBoolean("key_allow_interactions_scale_scheme", true)
                    .putBoolean("key_allow_interactions_scroll_scheme", true)
                    .putBoolean("key_allow_interactions_doubletap_scheme", true)
                    .putBoolean("key_allow_interactions_autochange_scheme", true)
                    .putInt("key_sstore_sensitivity_rotation_pref_scheme", DEF_SENS_ROTATION)
                    .putInt("key_sstore_sensitivity_zoom_pref_scheme", DEF_SENS_ZOOM)
                    .putString("key_sstore_economy_mode_pref_scheme", "0")
                    .putBoolean("key_allow_draw_mercury_scheme", true)
                    .putBoolean("key_allow_draw_venus_scheme", true)
                    .putBoolean("key_allow_draw_earth_scheme", true)
                    .putBoolean("key_allow_draw_moon_scheme", true)
                    .putBoolean("key_allow_draw_mars_scheme", true)
                    .putBoolean("key_allow_draw_jupiter_scheme", true)
                    .putBoolean("key_allow_draw_saturn_scheme", true)
                    .putBoolean("key_allow_draw_uranus_scheme", true)
                    .putBoolean("key_allow_draw_neptune_scheme", true)
                    .putString("key_autochange_interval_scheme", "5")
                    .putLong("PLANET_IDX_NIBIRU", 0L)
                    .putBoolean(PREFERENCE_DEFAULTS, true)
                    .apply();
        }
    }
}
