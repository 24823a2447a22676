/*
 * Settings screen built from the prefs XML, with four checkboxes that LockScreenFinger reads in
 * onCreate. Each change listener launches LockScreenFinger so the lock screen appears right after
 * a toggle, and returns true so the new value is kept. Turning lockpref off also stops MyService
 * before relaunching. On the first Back press only, tracked by a flag in a separate "prefs2" file,
 * the lock screen opens before the screen closes.
 */
package com.zalvabex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.nordetia.fingerprint.lockscreen.R;

public class Preferences extends PreferenceActivity {
	private SharedPreferences settings;
	boolean firstRun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);

		CheckBoxPreference wall = (CheckBoxPreference) findPreference("wallpaperpref");
		wall.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {

				Intent myIntent = new Intent(getApplicationContext(),
						LockScreenFinger.class);
				startActivity(myIntent);
				return true;
			}
		});

		CheckBoxPreference lock = (CheckBoxPreference) findPreference("lockpref");
		lock.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// For a checkbox, newValue is a Boolean, so its text parses back to the new
				// checked state.
				boolean checked = Boolean.valueOf(newValue.toString());

				if (checked) {
					Intent myIntent = new Intent(getApplicationContext(),
							LockScreenFinger.class);
					startActivity(myIntent);

				} else {
					// Unchecking stops the service that LockScreenFinger starts when lockpref is
					// set.
					stopService(new Intent(getApplicationContext(),
							MyService.class));
					Intent myIntent = new Intent(getApplicationContext(),
							LockScreenFinger.class);
					startActivity(myIntent);
				}
				return true;
			}
		});

		CheckBoxPreference alarm = (CheckBoxPreference) findPreference("soundpref");
		alarm.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				Intent myIntent = new Intent(getApplicationContext(),
						LockScreenFinger.class);
				startActivity(myIntent);
				return true;
			}
		});

		CheckBoxPreference vibra = (CheckBoxPreference) findPreference("vibrapref");
		vibra.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				Intent myIntent = new Intent(getApplicationContext(),
						LockScreenFinger.class);
				startActivity(myIntent);

				return true;
			}
		});

	}

	@Override
	public void onBackPressed() {
		settings = getSharedPreferences("prefs2", 0);
		// The flag reads as true when absent, so only the first Back after install launches the
		// lock screen.
		firstRun = settings.getBoolean("firstRun2", true);

		if (firstRun) {
			// Committed before launching, so a later Back takes only the plain finish path.
			settings.edit().putBoolean("firstRun2", false).commit();

			Intent myIntent1 = new Intent(this, LockScreenFinger.class);
			startActivity(myIntent1);
			finish();
		}

		// Back always closes this screen; super.onBackPressed is not called.
		finish();

	}

}
