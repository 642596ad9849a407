/*
 * Drives LandingPageActivity, PrefsActivity and auxActivity through Robolectric and checks what
 * each click starts by taking the next started intent from the activity's shadow. landing() builds
 * and resumes the activity, then idles the main looper so queued consent and ad work has run
 * before any assertion. Buttons on the landing page are found by their background drawable.
 * Dialogs are answered through ShadowAlertDialog, followed by another idle. Shared preferences in
 * SopaApplication.prefs both set up cases and record their outcome.
 */
package com.seltanor.sopadeletras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The landing page, the options and the consent screen, used as a user uses them. */
@RunWith(RobolectricTestRunner.class)
public class LandingTest {

	private static LandingPageActivity landing() {
		LandingPageActivity activity = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
		GameHost.idle();
		return activity;
	}

	/**
	 * Each call removes one intent, so consecutive calls see successive starts, and null once none
	 * is left.
	 */
	private static Intent next(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The button with that background, as the landing page builds it. */
	private static Button button(LandingPageActivity activity, int drawable) {
		// The buttons are siblings of the publi container, so the search runs over its parent.
		LinearLayout publi = activity.findViewById(R.id.publi);
		android.view.ViewGroup root = (android.view.ViewGroup) publi.getParent();
		// A match needs a background created from exactly that drawable resource. The first match
		// is returned, or null if there is none.
		for (int i = 0; i < root.getChildCount(); i++)
			if (root.getChildAt(i) instanceof Button && shadowOf(root.getChildAt(i).getBackground()).getCreatedFromResId() == drawable)
				return (Button) root.getChildAt(i);
		return null;
	}

	/**
	 * Window-relative bounds built from a view's location and size, so rectangles of different
	 * views can be compared.
	 */
	private static Rect inWindow(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	private static void assertView(Intent intent, String uri) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	@Test
	public void startRunsTheConsentFlowAndLandsTheBanner() {
		// Once landing() has idled, consent must be OBTAINED and the publi container must hold
		// exactly one banner view.
		LandingPageActivity activity = landing();
		ConsentInformation consent = UserMessagingPlatform.getConsentInformation(activity);
		assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
		LinearLayout publi = activity.findViewById(R.id.publi);
		assertEquals(1, publi.getChildCount());
		assertTrue(publi.getChildAt(0) instanceof AdView);
	}

	@Test
	public void playOpensTheGameOnceTheInterstitialIsClosedOrAtOnceWithoutAds() {
		LandingPageActivity activity = landing();
		// The first tap starts MainActivity, and no further intent follows it.
		GameHost.button(activity, R.string.landing_jugar).performClick();
		assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
		assertNull(next(activity));

		// a second tap within 40 seconds is blocked, and the blocked ad opens the game
		GameHost.button(activity, R.string.landing_jugar).performClick();
		// The second tap starts MainActivity as well.
		assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());

		// With stopAds set before the activity is built, the tap opens the game directly, without
		// idling.
		SopaApplication.prefs.edit().putBoolean("stopAds", true).commit();
		LandingPageActivity noAds = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
		GameHost.button(noAds, R.string.landing_jugar).performClick();
		assertEquals(MainActivity.class.getName(), next(noAds).getComponent().getClassName());
	}

	@Test
	public void socialButtonsStartWhatTheyBuild() {
		LandingPageActivity activity = landing();
		// the bottom row lies inside the window's content
		Rect content = inWindow(activity.findViewById(android.R.id.content));
		// Each of the five bottom buttons must lie entirely within the content rectangle.
		for (int drawable : new int[] {R.drawable.tw, R.drawable.fcbk, R.drawable.bshare, R.drawable.moreg, R.drawable.landingstar})
			assertTrue(content.contains(inWindow(button(activity, drawable))));
		button(activity, R.drawable.tw).performClick();
		// The tw button opens a plain view intent on a fixed web address; the fcbk one is checked
		// only for its action.
		assertView(next(activity), "https://twitter.com/");
		button(activity, R.drawable.fcbk).performClick();
		assertEquals(Intent.ACTION_VIEW, next(activity).getAction());

		button(activity, R.drawable.bshare).performClick();
		// Sharing wraps an ACTION_SEND intent in a chooser, and the shared text must contain the
		// share message string.
		Intent chooser = next(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.landing_mensaje_share)));
	}

	/** A device with no store app: only a browser, and only for that page. */
	private static void onlyABrowserFor(LandingPageActivity activity, String web) {
		// Registers one resolver for a view intent on exactly this page. checkActivities(true)
		// makes any start fail when nothing resolves it, as with a market: link.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	/** Taps the button with that background and answers the dialog it shows. */
	private static void answer(LandingPageActivity activity, int drawable, int which) {
		// Taps, then answers the most recent alert dialog; idle() runs whatever the click posted.
		button(activity, drawable).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		GameHost.idle();
	}

	@Test
	public void moreGamesOpensTheStoreOrWithNoStoreAppTheWeb() {
		LandingPageActivity activity = landing();
		// While every intent can be started, the store link is started as given.
		answer(activity, R.drawable.moreg, DialogInterface.BUTTON_POSITIVE);
		assertView(next(activity), "market://dev?id=exampledev");

		String web = "https://play.google.com/store/search?q=exampledev&hl=es";
		// From here on the store link cannot resolve, so the same answer must fall back to the web
		// page.
		onlyABrowserFor(activity, web);
		answer(activity, R.drawable.moreg, DialogInterface.BUTTON_POSITIVE);
		assertView(next(activity), web);
	}

	@Test
	public void theRateDialogComesOnTheNinthStart() {
		// With the counter resolver1 at 7, the first landing shows no dialog and the second one
		// does.
		SopaApplication.prefs.edit().putInt("resolver1", 7).commit();
		landing();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		LandingPageActivity activity = landing();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle();
		// Accepting sets the counter to -1 and opens the app's store page.
		assertEquals(-1, SopaApplication.prefs.getInt("resolver1", 0));
		assertView(next(activity), "market://details?id=com.seltanor.sopadeletras");

		// Tapping the star asks again, and declining resets the counter to 0.
		answer(activity, R.drawable.landingstar, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, SopaApplication.prefs.getInt("resolver1", -1));

		// with no store app, rating opens the store's web page
		String web = "https://play.google.com/store/apps/details?id=com.seltanor.sopadeletras";
		onlyABrowserFor(activity, web);
		answer(activity, R.drawable.landingstar, DialogInterface.BUTTON_POSITIVE);
		assertView(next(activity), web);
	}

	@Test
	public void optionsOpenTheSettingsWhoseLinksStartTheirScreens() {
		LandingPageActivity activity = landing();
		// Options starts PrefsActivity; the test builds that activity from the started intent.
		GameHost.button(activity, R.string.landing_opciones).performClick();
		Intent intent = next(activity);
		assertEquals(PrefsActivity.class.getName(), intent.getComponent().getClassName());

		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, intent).setup().get();
		// Each preference is clicked by calling its click listener directly, then the intent it
		// started is checked.
		click(prefs, SopaApplication.KEYPREF_MORE);
		assertView(next(prefs), "https://play.google.com/store/apps/developer?id=ExampleStudio");
		click(prefs, SopaApplication.KEYPREF_PUNTUAR);
		assertView(next(prefs), "market://details?id=com.seltanor.sopadeletras");
		click(prefs, "GDPR");
		intent = next(prefs);
		// The GDPR preference targets auxActivity inside the app.
		assertEquals(new ComponentName(prefs, auxActivity.class), intent.getComponent());

		// the consent screen asks again and closes itself once the form is dismissed
		long before = SopaApplication.prefs.getLong("GDPRlastconsentdateinmilis", 0);
		auxActivity aux = Robolectric.buildActivity(auxActivity.class, intent).setup().get();
		assertTrue(aux.isFinishing());
		assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
				UserMessagingPlatform.getConsentInformation(aux).getConsentStatus());
		assertTrue(SopaApplication.prefs.getLong("GDPRlastconsentdateinmilis", 0) >= before);
	}

	@SuppressWarnings("deprecation")
	private static void click(PreferenceActivity activity, String key) {
		// Bypasses the list's own click handling by calling the listener set on the preference.
		Preference preference = activity.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	@SuppressWarnings("deprecation")
	public void settingsShowEachListEntryAndFollowChanges() {
		// Built with no intent, so the summaries show the stored or default values, such as 11x12
		// for the panel.
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		android.preference.ListPreference panel = (android.preference.ListPreference) prefs.findPreference(SopaApplication.KEYPREF_PANEL);
		assertEquals("11x12", panel.getSummary());
		assertEquals("Alta", prefs.findPreference(SopaApplication.KEYPREF_DENSIDAD).getSummary());
		assertEquals("Mediana", prefs.findPreference(SopaApplication.KEYPREF_FUENTE).getSummary());
		assertEquals("Oscuro", prefs.findPreference(SopaApplication.KEYPREF_TEMA).getSummary());
		assertEquals("Comprobar al arrastrar", prefs.findPreference(SopaApplication.KEYPREF_SELECCION).getSummary());
		// Calling the change listener directly must accept the value and switch the summary to the
		// entry for "3", which is 8x8.
		assertTrue(panel.getOnPreferenceChangeListener().onPreferenceChange(panel, "3"));
		assertEquals("8x8", panel.getSummary());
		android.preference.ListPreference idioma = (android.preference.ListPreference) prefs.findPreference(SopaApplication.KEYPREF_IDIOMA);
		// Language value "6" must show its own entry as the summary.
		idioma.getOnPreferenceChangeListener().onPreferenceChange(idioma, "6");
		assertEquals("Русский", idioma.getSummary());
		// The KEYPREF_AP preference is titled with the application name.
		assertTrue(RuntimeEnvironment.getApplication().getString(R.string.app_name)
				.equals(prefs.findPreference(SopaApplication.KEYPREF_AP).getTitle()));
	}
}
