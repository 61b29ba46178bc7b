/*
 * Switches to the TV theme and the TV preference XML when the device reports television UI mode.
 * Otherwise it defers to LiveWallpaperPreferenceActivity for both.
 */
package com.norrenex.planets3dlivewallpaper.prefs;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.norrenex.planets3dlivewallpaper.R;

public final class LiveWallpaperTVPreferenceActivity extends LiveWallpaperPreferenceActivity {

	private boolean m_bIsTVMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Decided before super.onCreate, since setTheme must come before views are created, and
		// the two overrides below read this flag.
		m_bIsTVMode = checkTVMode();
		if (m_bIsTVMode) {
			setTheme(R.style.Theme_Planets3DTVLiveWallpaper);
		}

		super.onCreate(savedInstanceState);
	}
	
    @Override
    @SuppressWarnings("deprecation")
	protected void initDefaultValues()
    {
    	if (!m_bIsTVMode)
    		super.initDefaultValues();
    	else
    		PreferenceManager.setDefaultValues(mContext, R.xml.preferencestv, false);
    }
	
    @Override
    @SuppressWarnings("deprecation")
	protected void setPreferencesFromResource()
    {
    	if (!m_bIsTVMode)
    		super.setPreferencesFromResource();
    	else
    		this.addPreferencesFromResource(R.xml.preferencestv);
    }
	
	private boolean checkTVMode()
	{
		// Starts as false, so if the UI mode lookup throws, the non-TV theme and preference XML
		// are used.
		boolean bRet = false;
		try {
			UiModeManager uiModeManager = (UiModeManager) this.getSystemService(UI_MODE_SERVICE);
			if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
				bRet = true;
		}
		catch (Exception e) {
			Log.e("Error:", "checkTVMode() FAIL");
		}

		return bRet;
	}

}
