/*
 * Inflates each generated view binding with the application's inflater and checks that the view
 * fields the test names are bound to views. Inflating every layout also shows that each one can be
 * built outside an activity. The main layout and the settings layout are also checked for which
 * field is their root.
 */
package com.norrenex.planets3dlivewallpaper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import com.norrenex.planets3dlivewallpaper.databinding.ActivityMainBinding;
import com.norrenex.planets3dlivewallpaper.databinding.ActivityMainNoPanoBinding;
import com.norrenex.planets3dlivewallpaper.databinding.ActivityMainTvBinding;
import com.norrenex.planets3dlivewallpaper.databinding.HelpWindowBinding;
import com.norrenex.planets3dlivewallpaper.databinding.PreferenceSeekbarDialogBinding;
import com.norrenex.planets3dlivewallpaper.databinding.RowlayoutBinding;
import com.norrenex.planets3dlivewallpaper.databinding.SettingsActivityBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    @Test
    public void everyBindingInflatesItsLayoutAndBindsEachView() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

        // In the main layout the root view has the id behind activityMain, so both must be the
        // same object.
        ActivityMainBinding main = ActivityMainBinding.inflate(inflater);
        assertSame(main.getRoot(), main.activityMain);
        assertNotNull(main.imageMars);
        assertNotNull(main.imageSplash);
        assertNotNull(main.imageView);
        assertNotNull(main.mylist);

        // The no-panorama and TV variants are checked only for their list.
        assertNotNull(ActivityMainNoPanoBinding.inflate(inflater).mylist);
        assertNotNull(ActivityMainTvBinding.inflate(inflater).mylist);

        // The help window's close button, title text, both question and answer pairs, and scroll
        // view must all be bound.
        HelpWindowBinding help = HelpWindowBinding.inflate(inflater);
        assertNotNull(help.ButtonClose);
        assertNotNull(help.TextViewHelp);
        assertNotNull(help.TextViewQMessage1);
        assertNotNull(help.TextViewAMessage1);
        assertNotNull(help.TextViewQMessage2);
        assertNotNull(help.TextViewAMessage2);
        assertNotNull(help.scrollViewMain);

        // The seekbar dialog binds both the bar and the text that shows its value.
        PreferenceSeekbarDialogBinding seekbar = PreferenceSeekbarDialogBinding.inflate(inflater);
        assertNotNull(seekbar.seekbar);
        assertNotNull(seekbar.seekbarValue);

        // The row layout used by the list rows must bind its icon and label.
        RowlayoutBinding row = RowlayoutBinding.inflate(inflater);
        assertNotNull(row.icon);
        assertNotNull(row.label);

        SettingsActivityBinding settings = SettingsActivityBinding.inflate(inflater);
        // The settings layout's root is the container that SettingsActivity fills with
        // SettingsFragment.
        assertSame(settings.getRoot(), settings.settingsContainer);
    }
}
