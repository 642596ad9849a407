/*
 * Shows the settings screen from R.xml.settings and keeps each list setting's summary showing its
 * chosen entry. onCreate looks up the preferences by the keys held in SopaApplication, registers
 * this activity as their change and click listener, and fills in the starting summaries and the
 * about entry. Later list changes pass through onPreferenceChange, and taps on the three action
 * entries pass through onPreferenceClick, which starts another activity.
 */
package com.seltanor.sopadeletras;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class PrefsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener,
		Preference.OnPreferenceChangeListener
{
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		// Each lookup must find its key in R.xml.settings; a missing key gives null, and the
		// listener calls below then throw.
		ListPreference listPref = (ListPreference) findPreference(SopaApplication.KEYPREF_PANEL);
		ListPreference densPref = (ListPreference) findPreference(SopaApplication.KEYPREF_DENSIDAD);
		ListPreference langPref = (ListPreference) findPreference(SopaApplication.KEYPREF_IDIOMA);
		ListPreference fontPref = (ListPreference) findPreference(SopaApplication.KEYPREF_FUENTE);
		ListPreference temaPref = (ListPreference) findPreference(SopaApplication.KEYPREF_TEMA);
		ListPreference seleccPref = (ListPreference) findPreference(SopaApplication.KEYPREF_SELECCION);
		Preference apPref = (Preference) findPreference(SopaApplication.KEYPREF_AP);
		Preference morePref = (Preference) findPreference(SopaApplication.KEYPREF_MORE);
		Preference puntuarPref = (Preference) findPreference(SopaApplication.KEYPREF_PUNTUAR);
		Preference gdprPref = (Preference) findPreference("GDPR");

		listPref.setOnPreferenceChangeListener(this);
		densPref.setOnPreferenceChangeListener(this);
		temaPref.setOnPreferenceChangeListener(this);
		langPref.setOnPreferenceChangeListener(this);
		fontPref.setOnPreferenceChangeListener(this);
		seleccPref.setOnPreferenceChangeListener(this);
		morePref.setOnPreferenceClickListener(this);
		puntuarPref.setOnPreferenceClickListener(this);
		gdprPref.setOnPreferenceClickListener(this);
		// getEntry gives the label of the value already stored, so the summaries show the current
		// choices before any change.
		listPref.setSummary(listPref.getEntry());
		densPref.setSummary(densPref.getEntry());
		langPref.setSummary(langPref.getEntry());
		fontPref.setSummary(fontPref.getEntry());
		temaPref.setSummary(temaPref.getEntry());
		seleccPref.setSummary(seleccPref.getEntry());
		apPref.setTitle(getResources().getString(R.string.app_name));
		try {
			// The summary joins the by-line string, ". V. " and the installed versionName; if the
			// package lookup throws, the trace is printed and the summary keeps its XML value.
			apPref.setSummary(getResources().getString(R.string.app_name_by) + ". V. " + getPackageManager().getPackageInfo(getPackageName(),0).versionName);
		}catch(PackageManager.NameNotFoundException ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference,Object newValue){
		if(preference instanceof ListPreference){
			// The new value is used as a position in the entries, so each list's values must be
			// "0", "1", … in entry order; for example "2" shows entries[2]. A value that is not a
			// String falls back to position 1.
			int index = 1;
			if (newValue instanceof String)
				index = Integer.valueOf((String) newValue);
			ListPreference pref = (ListPreference) preference;
			CharSequence[] entries = pref.getEntries();
			preference.setSummary(entries[index]);
		}
		// Returning true lets the new value be stored.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// The two store keys each build a view intent, which is started only if one was built; the
		// GDPR key opens auxActivity instead. Any exception, such as no app handling the URI, is
		// printed, and the click still counts as handled.
		try{
			Intent intent = null;
			if(preference.getKey().equals(SopaApplication.KEYPREF_MORE))
				intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
			if(preference.getKey().equals(SopaApplication.KEYPREF_PUNTUAR))
				intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.seltanor.sopadeletras"));
			if (intent != null)
				startActivity(intent);
			if(preference.getKey().equals("GDPR")){
				Intent goAuxActivity = new Intent(PrefsActivity.this, auxActivity.class);
				startActivity(goAuxActivity);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return true;
	}
}
