/*
 * Shows the TV launcher screen as a three-row menu whose rows open a preview activity, the device
 * screensaver settings, or the TV preference screen. onCreate first writes preference defaults and
 * a TV marker value into WpConst.PREFERENCE_FILE. It then builds a BonusPlanetsHelper, sets a
 * planet time through it, and builds the menu. The row order is shared by three places: the list
 * built in CreateListMenu, the click switch that maps a position to a handler, and the icon switch
 * in getView. A row added or moved must be changed in all three.
 */
package com.norrenex.planets3dlivewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenex.lib_ui_base.MainActivitySupport;
import com.norrenex.lib_ui_base.common.ListUtility;
import com.norrenex.planets3dlivewallpaper.common.BonusPlanetsHelper;
import com.norrenex.planets3dlivewallpaper.common.WpConst;
import com.norrenex.planets3dlivewallpaper.daydream.DaydreamPreview;
import com.norrenex.planets3dlivewallpaper.prefs.LiveWallpaperTVPreferenceActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTV extends Activity {

	/**
	 * Created in onCreate before SaveAllPlanetsUnlockedState runs, which dereferences it without a
	 * null check.
	 */
	private BonusPlanetsHelper m_BonusPlanetsHelper;
	/**
	 * Holds the last configuration seen: the resources' configuration from onCreate, then each one
	 * delivered to onConfigurationChanged.
	 */
	private Configuration m_newConfig;

	/**
	 * Passes the fixed value 100 for the key PLANET_IDX_NIBIRU to the helper; it runs on every
	 * onCreate, so the value is rewritten on each launch.
	 */
	private void SaveAllPlanetsUnlockedState() {
		// Enable all planets.
		m_BonusPlanetsHelper.SetPlanetTime("PLANET_IDX_NIBIRU", 100L);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
			// save new config
		m_newConfig = newConfig;
		super.onConfigurationChanged(newConfig);

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tv);

		// Defaults are written before anything else reads preferences; the helper must be created
		// next, since SaveAllPlanetsUnlockedState uses it.
		initDefaultValues();
		m_BonusPlanetsHelper = new BonusPlanetsHelper(this);

		// Enable all planets on this version.
		SaveAllPlanetsUnlockedState();

		m_newConfig = this.getResources().getConfiguration();
		CreateListMenu();

	}

	private void initDefaultValues() {

		SharedPreferences prefs;

		// With readAgain false, Android applies the XML defaults only the first time, so values
		// the user has already changed are kept.
		PreferenceManager.setDefaultValues(this, R.xml.preferencestv, false);

		// The renderer reads the TV flag from WpConst.PREFERENCE_FILE, so it is written there.
		prefs = getSharedPreferences(WpConst.PREFERENCE_FILE, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// The same value is written on every launch; apply() updates the in-memory preferences at
		// once and saves to disk in the background.
		editor.putInt("key_sstore_planets_is_tv", 100);

		editor.apply();
	}

	/**
	 * Any exception while starting the preview is swallowed, so a failed launch just leaves the
	 * menu showing.
	 */
	private void onStartButton() {
		try {
			Intent intent = new Intent(this, DaydreamPreview.class);
			startActivity(intent);
		} catch (Exception ex) {
			// catch block
		}
	}

	private void onSetWallpaperButton() {
		try {
			// Opens the Android TV settings screen for the screensaver directly. If nothing
			// resolves it, the general settings screen opens instead.
			Intent intent = new Intent(Intent.ACTION_MAIN)
					.setClassName("com.android.tv.settings",
							"com.android.tv.settings.device.display.daydream.DaydreamActivity");

			// Checking first avoids relying on an exception when the TV settings package or
			// activity is not on the device.
			if (intentAvailable(intent)) {
				startActivity(intent);
			} else {
				startActivity(new Intent(Settings.ACTION_SETTINGS));
			}
		} catch (Exception ex) {
			// catch block
			try {
				// Used when a launch above throws; a failure here is ignored as well.
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
			} catch (Exception ex2) {
				// catch block
			}
		}
	}

	private void onSettingsButton() {
		MainActivitySupport.onSettingsButton(this, LiveWallpaperTVPreferenceActivity.class);
		
	}

	/**
	 * True when at least one activity matches the intent; queryIntentActivities returns an empty
	 * list when nothing resolves.
	 */
	private boolean intentAvailable(Intent intent) {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		return !list.isEmpty();
	}

	private void CreateListMenu() {
		ListView listView = findViewById(R.id.mylist);
		// Insertion order sets the positions (0 preview, 1 screensaver settings, 2 settings), and
		// the click switch below and the icon switch in getView depend on it.
		final List<Model> list = new ArrayList<Model>();

		// Add to list
		list.add(get(getResources().getString(R.string.btn_btnPreview)));
		list.add(get(getResources().getString(R.string.btn_btnSetScreensaver)));
		list.add(get(getResources().getString(R.string.btn_btnSettings)));
		StableArrayAdapter adapter = new StableArrayAdapter(this,
				R.layout.rowlayout, list);
		listView.setAdapter(adapter);

		// handle item clicks
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				switch (position) {
					case 0:
						onStartButton();
						break;
					case 1:
						onSetWallpaperButton();
						break;
					case 2:
						onSettingsButton();
						break;
					default:
						break;

				}
			}
		});
		ListUtility.setListViewHeightBasedOnChildren(listView);
	}

	private Model get(String s) {
		return new Model(s);
	}

	/**
	 * Inflates R.layout.rowlayout for each menu row and caches the label and icon views in a
	 * ViewHolder stored as the row's tag.
	 */
	private class StableArrayAdapter extends ArrayAdapter<Model> {

		private final Context context;
		private final List<Model> values;

		public StableArrayAdapter(Context context, int textViewResourceId,
				List<Model> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.values = objects;
		}

		@Override
		public int getItemViewType(int position) {
			// Even and odd positions are reported as two view types, so a recycled row is only
			// reused for a position of the same parity; both types use the same layout.
			return position % 2;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row gets its holder here; a recycled row already carries one in its tag, which
			// the next line reads in both cases.
			if (null == convertView) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.rowlayout, parent,
						false);
				TextView tv = convertView.findViewById(R.id.label);
				ImageView img = convertView.findViewById(R.id.icon);
				holder = new ViewHolder();
				holder.label = tv;
				holder.icon = img;
				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();
			// Change icon based on position
			Model model = values.get(position);

			holder.label.setText(model.getName());
			// Icons follow the same order as the click switch: position 0 is preview, 1 is
			// screensaver settings, and 2 is settings.
			switch (position) {
				case 0:
					holder.icon.setImageResource(R.drawable.picto_walp_dc);
					break;

				case 1:
					holder.icon.setImageResource(R.drawable.picto_web_dc);
					break;

				case 2:
					holder.icon.setImageResource(R.drawable.picto_sett_dc);
					break;

				default:
					break;
			}

			return convertView;
		}

		public class ViewHolder {
			public TextView label;
			public ImageView icon;
		}
	}
	
}
