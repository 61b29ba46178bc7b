package com.norrenex.planets3dlivewallpaper.prefs;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.norrenex.planets3dlivewallpaper.R;
import com.norrenex.planets3dlivewallpaper.common.WpConst;

/**
 * Framework settings screen. Subclasses choose the defaults and the screen through
 * initDefaultValues and setPreferencesFromResource.
 */
@SuppressWarnings("deprecation")
public class LiveWallpaperPreferenceActivity extends PreferenceActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initDefaultValues, as subclasses may use mContext there.
		mContext = this;
		initDefaultValues();

		// As in SettingsFragment: defaults and migration first, then the screen is bound to
		// WpConst.PREFERENCE_FILE, the file the renderer reads.
		WpConst.setDefaultPrefsMobile(mContext);
		WpConst.migratePrefs(mContext);
		// Must precede setPreferencesFromResource, so the preferences read and write this file.
		getPreferenceManager().setSharedPreferencesName(WpConst.PREFERENCE_FILE);
		setPreferencesFromResource();
	}

	protected void initDefaultValues() {
		// Writes the xml's defaults into the default shared preferences, only the first time, as
		// readAgain is false.
		PreferenceManager.setDefaultValues(mContext, R.xml.preferences, false);
	}

	protected void setPreferencesFromResource() {
		addPreferencesFromResource(R.xml.preferences);
	}
}
