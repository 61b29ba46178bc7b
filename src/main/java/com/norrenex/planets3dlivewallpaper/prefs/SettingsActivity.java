package com.norrenex.planets3dlivewallpaper.prefs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenex.planets3dlivewallpaper.R;
import com.norrenex.planets3dlivewallpaper.databinding.SettingsActivityBinding;

/**
 * Settings activity of the wallpaper and the screensaver: hosts SettingsFragment, whose sub screens
 * replace it in the same container.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's root is the container the fragments are put in.
        setContentView(SettingsActivityBinding.inflate(getLayoutInflater()).getRoot());

        // After a re-creation the fragment manager restores the shown screens itself.
        if (savedInstanceState == null) {
            // replace, not add, leaves one screen in the container, and with no back stack Back
            // ends the activity.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }
}
