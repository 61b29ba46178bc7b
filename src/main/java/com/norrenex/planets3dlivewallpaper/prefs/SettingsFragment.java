/*
 * Builds the wallpaper's settings screens from preference XML, with values stored in the
 * shared-preferences file named by WpConst.PREFERENCE_FILE. On each onCreatePreferences the main
 * fragment checks the UI mode and inflates either the TV XML or the mobile XML. Before inflating,
 * WpConst writes default values and migrates stored ones. Its click listeners push a
 * SubSettingsFragment for a given XML resource into settings_container and onto the back stack.
 * Each sub screen loads its XML into the same file and wires an image picker, a lock-screen
 * switch, a guard on the orbital view switches and the planet switches. Both levels drop icon
 * space from every preference and add list dividers.
 */
package com.norrenex.planets3dlivewallpaper.prefs;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenex.lib_ui_base.common.FileUtil;
import com.norrenex.planets3dlivewallpaper.R;
import com.norrenex.planets3dlivewallpaper.common.WpConst;

/**
 * Main settings screen (mobile or TV layout)
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * XML resource that setupPreferences inflates on the mobile path; subclasses pick another one
     * by overriding initPreferencesId.
     */
    private int m_PreferencesId;

    // Physical characteristics
    private boolean m_bIsTVMode;

    public SettingsFragment() {
        m_PreferencesId = R.xml.preferences;
        m_bIsTVMode = false;
    }

    /**
     * Returns true only when UiModeManager reports a television mode type. Any exception, such as
     * requireContext throwing when the fragment is detached, is logged and treated as non-TV.
     */
    private boolean checkTVMode()
    {
        try {
            UiModeManager uiModeManager = (UiModeManager) requireContext().getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }
        } catch (Exception e) {
            Log.e("Error:", "checkTVMode() FAIL");
        }

        return false;
    }

    /**
     * Navigates to the selected settings group and add it to the transaction back stack.
     *
     * @param resId Preferences XML id related to the clicked group
     */
    private void openSubScreen(final int resId) {
        // Replacing the container and adding to the back stack lets Back return to this screen;
        // the host activity's layout must contain settings_container.
        requireActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings_container, SubSettingsFragment.newInstance(resId))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getListView is only available once the view exists, so dividers are added here rather
        // than in onCreatePreferences.
        SubSettingsFragment.setupRecyclerView(requireContext(), getListView());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The mode is re-checked each time preferences are created, so the flag matches the
        // current UI mode.
        m_bIsTVMode = checkTVMode();

        if (m_bIsTVMode) {
            createPreferencesTV(rootKey);
        } else {
            createPreferencesMobile(rootKey);
        }

        // Runs after inflation so the icon-space change reaches the whole tree, and listeners are
        // set afterwards so findPreference can locate the inflated items.
        SubSettingsFragment.traversePreferences(getPreferenceScreen());
        setupListeners();
    }

    private void createPreferencesTV(String rootKey) {
        // The activity theme is switched before the TV XML is inflated.
        requireActivity().setTheme(R.style.Theme_TVLiveWallpaper);

        // Defaults and migration run before inflation, in the same order as setupPreferences, so
        // the inflated items read already-prepared values.
        WpConst.setDefaultPrefsMobile(requireContext());
        WpConst.migratePrefs(requireContext());

        // Must precede setPreferencesFromResource; otherwise the preferences would bind to the
        // manager's default file instead of WpConst.PREFERENCE_FILE.
        getPreferenceManager().setSharedPreferencesName(WpConst.PREFERENCE_FILE);

        setPreferencesFromResource(R.xml.preferencestv, rootKey);
    }

    private void createPreferencesMobile(String rootKey) {
        setupPreferences(requireContext(), rootKey);
    }

    /**
     * Prepares listeners for buttons in the main settings.
     */
    private void setupSubSettingsListeners() {
        // Each of the six keys below is looked up separately and skipped when absent from the
        // inflated XML. Returning true marks the click as handled.
        Preference pickSchemePref = findPreference(getString(R.string.key_sstore_lockscreen_pref_scheme));
        if (pickSchemePref != null) {
            pickSchemePref.setOnPreferenceClickListener(clickedPreference -> {
                openSubScreen(R.xml.lockscreen_scheme_settings);
                return true;
            });
        }

        Preference graphicsPref = findPreference(getString(R.string.key_sstore_graphics_pref_scheme));
        if (graphicsPref != null) {
            graphicsPref.setOnPreferenceClickListener(clickedPreference -> {
                openSubScreen(R.xml.graphics_scheme_settings);
                return true;
            });
        }

        Preference correctionPref = findPreference(getString(R.string.key_color_correction_list_scheme));
        if (correctionPref != null) {
            correctionPref.setOnPreferenceClickListener(clickedPreference -> {
                openSubScreen(R.xml.color_correction_scheme_settings);
                return true;
            });
        }

        Preference orbitalViewPref = findPreference(getString(R.string.key_sstore_orbital_view_scheme));
        if (orbitalViewPref != null) {
            orbitalViewPref.setOnPreferenceClickListener(clickedPreference -> {
                openSubScreen(R.xml.orbital_view_scheme_settings);
                return true;
            });
        }

        Preference interactionsPref = findPreference(getString(R.string.key_interactions_list_scheme));
        if (interactionsPref != null) {
            interactionsPref.setOnPreferenceClickListener(clickedPreference -> {
                openSubScreen(R.xml.interactions_scheme_settings);
                return true;
            });
        }

        Preference planetListPref = findPreference(getString(R.string.key_planet_list_scheme));
        if (planetListPref != null) {
            planetListPref.setOnPreferenceClickListener(clickedPreference -> {
                openSubScreen(R.xml.planet_list_scheme_settings);
                return true;
            });
        }
    }

    /**
     * Main settings listeners
     */
    protected void setupListeners() {
        // Hook for subclasses; on the main screen it only wires the sub-screen navigation.
        setupSubSettingsListeners();
    }

    // Can be redefined; called at the start of setupPreferences()
    protected void initPreferencesId() {
        m_PreferencesId = R.xml.preferences;
    }

    /**
     * Order matters: pick the XML id, write defaults, migrate, point the manager at the shared
     * file, then inflate.
     */
    protected void setupPreferences(Context context, String rootKey) {
        initPreferencesId();

        // Setup preferences default values
        WpConst.setDefaultPrefsMobile(context);

        // Migrate
        WpConst.migratePrefs(context);

        getPreferenceManager().setSharedPreferencesName(WpConst.PREFERENCE_FILE);

        // Inflate preferences from the XML file
        setPreferencesFromResource(m_PreferencesId, rootKey);
    }

    /**
     * Sub settings screen
     */
    public static class SubSettingsFragment extends PreferenceFragmentCompat {
        /**
         * Argument key that carries the XML resource id from newInstance to onCreatePreferences.
         */
        private static final String ARG_RES_ID = "res_id";

        /**
         * Built in initPickListeners and shared by the image preference click and by the
         * lock-screen switch.
         */
        protected Preference.OnPreferenceClickListener m_oclPickWallpaperListener;
        protected Preference.OnPreferenceChangeListener m_oclSwitchListener;

        /**
         * Registered as a field initializer, because registerForActivityResult must be called
         * before the fragment is started. A result without data or without a URI, such as a
         * cancelled pick, is ignored.
         */
        private final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri selectedImageUri = data.getData();
                        if (selectedImageUri != null) {
                            handleSelectedWallpaper(selectedImageUri);
                        }
                    }
                });

        private void openSubScreen(final int resId) {
            // Pushes another sub screen onto the back stack, so sub screens can nest, as the
            // night-side screen does.
            requireActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings_container, newInstance(resId))
                    .addToBackStack(null)
                    .commit();
        }

        /**
         * The id goes into the arguments Bundle so the fragment can rebuild its screen after being
         * recreated.
         */
        public static SubSettingsFragment newInstance(int resId) {
            SubSettingsFragment fragment = new SubSettingsFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_RES_ID, resId);

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Expects the fragment to have been created through newInstance, which sets the
            // arguments this reads.
            int resId = getArguments().getInt(ARG_RES_ID);

            // The file is set before inflation so sub-screen values share storage with the main
            // screen.
            getPreferenceManager().setSharedPreferencesName(WpConst.PREFERENCE_FILE);
            setPreferencesFromResource(resId, rootKey);
            traversePreferences(getPreferenceScreen());
            initListeners();

            // Runs after inflation because it looks up the planet switches by key.
            enableAllPlanetsSwitchersActivation();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            setupRecyclerView(requireContext(), getListView());
        }

        public static void setupRecyclerView(Context context, RecyclerView listView) {
            // Static so the main fragment can reuse the same divider setup for its list.
            listView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }

        /**
         * Traverse all preferences and implements fix if it's required.
         *
         * @param preference Current preference in traversal path.
         */
        public static void traversePreferences(Preference preference) {
            // Null children or a null screen end the recursion quietly.
            if (preference == null) {
                return;
            }

            // Don't reserve icon space for preferences without an icon.
            preference.setIconSpaceReserved(false);

            // Groups such as categories and screens recurse into each child, so every level of
            // nesting is covered.
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
                for (int i = 0; i < preferenceGroup.getPreferenceCount(); i++) {
                    traversePreferences(preferenceGroup.getPreference(i));
                }
            }
        }

        private void initSubSettingsListeners() {
            Preference nightSidePref = findPreference(getString(R.string.key_sstore_night_side_pref_scheme));
            if (nightSidePref != null) {
                nightSidePref.setOnPreferenceClickListener(clickedPreference -> {
                    openSubScreen(R.xml.night_side_scheme_settings);
                    return true;
                });
            }
        }

        private void initListeners() {
            Context context = requireContext();
            initSubSettingsListeners();
            initPickListeners();
            // Order matters: initPickListeners must run before setPickListeners and
            // setupLockScreenSwitch, which use m_oclPickWallpaperListener. Likewise
            // initOrbitalModeSwitch must run before setupOrbitalModeSwitch.
            setPickListeners();
            setupLockScreenSwitch(context);
            initOrbitalModeSwitch();
            setupOrbitalModeSwitch();
        }

        private void initPickListeners() {
            // Setup custom picker
            m_oclPickWallpaperListener = clickedPreference -> {
                // ACTION_OPEN_DOCUMENT with the persistable read flag allows takeUriPermission to
                // keep access to the picked image later.
                Intent start = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                start.setType("image/*");
                start.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                start.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                start.addCategory(Intent.CATEGORY_OPENABLE);

                try {
                    // The picker is launched through a chooser. If no app can handle it, a toast
                    // is shown, and the click still counts as handled.
                    pickImageLauncher.launch(Intent.createChooser(start, getString(R.string.lockscreen_pick_scheme_title)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(), R.string.no_file_manager, Toast.LENGTH_SHORT).show();
                }

                return true;
            };
        }

        private void setPickListeners() {
            // Preference key used here, in setupLockScreenSwitch and in handleSelectedWallpaper.
            Preference schemeImagePref = findPreference("key_sstore_lockscreen_image_scheme");

            if (schemeImagePref != null)
                schemeImagePref.setOnPreferenceClickListener(m_oclPickWallpaperListener);
        }

        protected void setupLockScreenSwitch(Context context) {
            SwitchPreference switchPref = findPreference("key_sstore_use_lockscreen_scheme");

            if (switchPref != null) {
                switchPref.setOnPreferenceChangeListener((changedPreference, newValue) -> {
                    boolean checked = (Boolean) newValue;

                    if (checked) {
                        SharedPreferences prefs = context.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
                        // A stored value of "0" means no image has been chosen yet. Switching on
                        // in that state opens the picker, and the switch change itself is accepted
                        // either way.
                        String value = prefs.getString("key_sstore_lockscreen_image_scheme", "0");

                        if ("0".equals(value)) {
                            m_oclPickWallpaperListener.onPreferenceClick(changedPreference);
                        }
                    }
                    return true;
                });
            }
        }

        private void initOrbitalModeSwitch() {
            m_oclSwitchListener = (changedPreference, newValue) -> {
                // Only turning a switch off is checked; turning one on is always accepted.
                boolean bNewValue = (Boolean) newValue;

                // Don't allow to switch off all modes
                if (!bNewValue) {
                    // Switches missing from the current screen count as unchecked.
                    SwitchPreference schemeLeft = findPreference("key_sstore_orbital_view_left_scheme");
                    SwitchPreference schemeRight = findPreference("key_sstore_orbital_view_right_scheme");
                    SwitchPreference schemeTop = findPreference("key_sstore_orbital_view_top_scheme");
                    SwitchPreference schemeBottom = findPreference("key_sstore_orbital_view_bottom_scheme");

                    int iChecked = 0;

                    if ((schemeLeft != null) && (schemeLeft.isChecked()))
                        iChecked++;
                    if ((schemeRight != null) && (schemeRight.isChecked()))
                        iChecked++;
                    if ((schemeTop != null) && (schemeTop.isChecked()))
                        iChecked++;
                    if ((schemeBottom != null) && (schemeBottom.isChecked()))
                        iChecked++;

                    // Counts states before the change. Example: left and top on and top being
                    // turned off gives 2, so it is allowed. Only left on and left being turned off
                    // gives 1, so it is rejected and left stays on.
                    if (iChecked == 1)
                        return false;
                }

                return true;
            };
        }

        private void setupOrbitalModeSwitch() {
            // The same listener goes on all four switches, so the count covers the whole set.
            SwitchPreference schemeLeft = findPreference("key_sstore_orbital_view_left_scheme");
            if (schemeLeft != null) {
                schemeLeft.setOnPreferenceChangeListener(m_oclSwitchListener);
            }

            SwitchPreference schemeRight = findPreference("key_sstore_orbital_view_right_scheme");
            if (schemeRight != null) {
                schemeRight.setOnPreferenceChangeListener(m_oclSwitchListener);
            }

            SwitchPreference schemeTop = findPreference("key_sstore_orbital_view_top_scheme");
            if (schemeTop != null) {
                schemeTop.setOnPreferenceChangeListener(m_oclSwitchListener);
            }

            SwitchPreference schemeBottom = findPreference("key_sstore_orbital_view_bottom_scheme");
            if (schemeBottom != null) {
                schemeBottom.setOnPreferenceChangeListener(m_oclSwitchListener);
            }
        }

        public void handleSelectedWallpaper(Uri selectedImageUri) {
            // Permission is taken first; a failure is printed and ignored, and the copy is still
            // attempted.
            takeUriPermission(selectedImageUri);

            Context context = requireContext();
            // Copies the image into a local file named WpConst.PREF_WALLPAPER_FILE_NAME. A failed
            // copy returns null, and then nothing is stored and the switch is left alone.
            Uri saved = copyWallpaperImage(selectedImageUri, context);
            if (saved != null) {
                SharedPreferences prefs = context.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = prefs.edit();
                // Stores the copy's URI, not the picked one, and sets the changed flag. apply
                // writes in the background.
                ed.putString("key_sstore_lockscreen_image_scheme", saved.toString());
                ed.putBoolean("key_sstore_lockscreen_changed_scheme", true);
                ed.apply();

                SwitchPreference wallpaper_switch_scheme = findPreference("key_sstore_use_lockscreen_scheme");
                if (wallpaper_switch_scheme != null) {
                    // Turns the lock-screen switch on to match the newly saved image.
                    wallpaper_switch_scheme.setChecked(true);
                }
            }
        }

        private void takeUriPermission(Uri selectedImageUri) {
            try {
                requireContext()
                        .getContentResolver()
                        .takePersistableUriPermission(selectedImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private Uri copyWallpaperImage(Uri selectedImageUri, Context context) {
            Uri saved = null;

            try {
                saved = FileUtil.from(context, WpConst.PREF_WALLPAPER_FILE_NAME, selectedImageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return saved;
        }

        private void enableAllPlanetsSwitchersActivation() {
            // Applies the same enabling and title change to each of the nine planet switch keys.
            enablePlanetSwitchActivation("key_allow_draw_mercury_scheme", R.string.planet_mercury_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_venus_scheme", R.string.planet_venus_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_earth_scheme", R.string.planet_earth_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_moon_scheme", R.string.planet_moon_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_mars_scheme", R.string.planet_mars_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_jupiter_scheme", R.string.planet_jupiter_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_saturn_scheme", R.string.planet_saturn_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_uranus_scheme", R.string.planet_uranus_switch_unlocked_begin);
            enablePlanetSwitchActivation("key_allow_draw_neptune_scheme", R.string.planet_neptune_switch_unlocked_begin);
        }

        private void enablePlanetSwitchActivation(CharSequence planetSwitcherSchemeCode, int titleSwitcherResourceStringBegin) {
            Preference defaultSwitchScheme = findPreference(planetSwitcherSchemeCode);
            if (defaultSwitchScheme != null) {
                defaultSwitchScheme.setEnabled(true);

                String strActivatedTagRemoved = getResources().getString(titleSwitcherResourceStringBegin);

                // Empty titles are skipped so charAt cannot throw. Only one bracket is removed: a
                // leading '(' or ')' is checked first, and the last character is trimmed only when
                // the first is not a bracket. For example, "Mars(" becomes "Mars" and ")Mars"
                // becomes "Mars".
                if (strActivatedTagRemoved.length() > 0) {
                    if ((strActivatedTagRemoved.charAt(0) == '(') || (strActivatedTagRemoved.charAt(0) == ')')) {
                        strActivatedTagRemoved = strActivatedTagRemoved.substring(1);
                    } else if ((strActivatedTagRemoved.charAt(strActivatedTagRemoved.length() - 1) == '(') || (strActivatedTagRemoved.charAt(strActivatedTagRemoved.length() - 1) == ')')) {
                        strActivatedTagRemoved = strActivatedTagRemoved.substring(0, strActivatedTagRemoved.length() - 1);
                    }
                }

                defaultSwitchScheme.setTitle(strActivatedTagRemoved);
            }
        }
    }
}
