/*
 * Checks GDPR20's rules on Robolectric through the default shared preferences it reads. The stored
 * consent date decides when the form is shown again, and the IABTCF purpose and vendor strings
 * decide whether ads and personalized ads may show. The interstitial's not-ready and blocked
 * reports, the locking of ids in test mode, and the choice of consent notice by country code are
 * checked too.
 */
package com.seltanor.sopadeletras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** GDPR20's own rules and the consent notice: consent renewal, the IABTCF consent strings, the interstitial's cooldown. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class GDPR20Test {
	/**
	 * One day in milliseconds, 86,400,000, used to age the stored consent date.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private final List<String> heard = new ArrayList<>();

	private static SharedPreferences prefs(Activity activity) {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/** IABTCF bits: position i (1-based) is '1' for each number given. */
	private static String bits(int length, Integer... set) {
		// For example, bits(10, 1, 3) is 1010000000.
		char[] c = new char[length];
		Arrays.fill(c, '0');
		for (int i : set)
			c[i - 1] = '1';
		return new String(c);
	}

	@Test
	public void theConsentNoticeFollowsTheCountryCode() {
		// Estonia's code gives the Estonian notice.
		assertTrue(new Cookies("EE").getMensajeCookies().startsWith("Kasutame"));
		// Ethiopia's code has no notice of its own
		assertTrue(new Cookies("ET").getMensajeCookies().startsWith("We use"));
	}

	@Test
	public void consentIsAskedAgainAfterThirteenMonths() {
		// The landing activity's own GDPR20 is used, with a listener that records when the consent
		// form is dismissed.
		LandingPageActivity activity = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
		GDPR20 gdpr = activity.getGDPR();
		gdpr.setConsentListener(new GDPRConsentListener() {
			@Override
			void onDismissConsent() {
				heard.add("form");
			}
		});
		long now = System.currentTimeMillis();
		// A date 400 days back is not yet old enough and nothing is heard. A date 420 days back
		// brings the form, so the limit lies between the two, and the stored date is then renewed
		// to now or later.
		prefs(activity).edit().putLong("GDPRlastconsentdateinmilis", now - 400 * DAY).commit();
		gdpr.googleFlow(false);
		assertEquals(Arrays.asList(), heard);
		prefs(activity).edit().putLong("GDPRlastconsentdateinmilis", now - 420 * DAY).commit();
		gdpr.googleFlow(false);
		assertEquals(Arrays.asList("form"), heard);
		assertTrue(prefs(activity).getLong("GDPRlastconsentdateinmilis", 0) >= now);
	}

	@Test
	public void adsFollowTheConsentStrings() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GDPR20 gdpr = new GDPR20(activity);
		// A vendor string of 800 positions with only position 755 set, used both as vendor consent
		// and as vendor legitimate interest.
		String vendor = bits(800, 755);
		prefs(activity).edit().putString("IABTCF_PurposeConsents", bits(10, 1, 2, 3, 4, 7, 9, 10))
				.putString("IABTCF_VendorConsents", vendor).commit();
		assertTrue(gdpr.canShowAds(activity));
		assertTrue(gdpr.canShowPersonalizedAds(activity));

		// purpose 3 refused: ads, but not personalized; purpose 2 by legitimate interest
		prefs(activity).edit().putString("IABTCF_PurposeConsents", bits(10, 1, 4, 7, 9, 10))
				.putString("IABTCF_PurposeLegitimateInterests", bits(10, 2))
				.putString("IABTCF_VendorLegitimateInterests", vendor).commit();
		assertTrue(gdpr.canShowAds(activity));
		assertFalse(gdpr.canShowPersonalizedAds(activity));

		// without the vendor's consent, nothing
		prefs(activity).edit().putString("IABTCF_PurposeConsents", bits(10, 1, 2, 3, 4, 7, 9, 10))
				.putString("IABTCF_VendorConsents", bits(800)).commit();
		// With no vendor position set, even full purpose consent gives no ads.
		assertFalse(gdpr.canShowAds(activity));
	}

	@Test
	public void interstitialWaitsItsCooldownAndReportsWhenNotReady() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GDPR20 gdpr = new GDPR20(activity);
		try {
			// Without an interstitial id there is nothing to show, and the call throws
			// IllegalStateException.
			gdpr.muestraIntersticialSegs(40);
			fail("no interstitial prepared");
		} catch (IllegalStateException expected) {
		}
		gdpr.setInterstitialListener(new GDPRInterstitialListener() {
			@Override
			void onInterstitialLoaded() { heard.add("loaded"); }
			@Override
			void onInterstitialClosed() { heard.add("closed"); }
			@Override
			void onInterstitialNotReady() { heard.add("notready"); }
			@Override
			void onInterstitialBloqueado() { heard.add("bloqueado"); }
		});
		gdpr.setIntersticialID("test-unit");
		// The first request finds no ad yet and reports notready, and the load completes once the
		// looper idles.
		gdpr.muestraIntersticialSegs(40);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("notready", heard.get(0));
		assertTrue(heard.contains("loaded"));
		heard.clear();
		// Asked with 40, the ad, though loaded, is still held back, and only bloqueado is heard.
		gdpr.muestraIntersticialSegs(40);
		assertEquals(Arrays.asList("bloqueado"), heard);
		heard.clear();
		// past the cooldown the loaded ad shows, and the user closes it
		gdpr.muestraIntersticialSegs(0);
		assertEquals(Arrays.asList("closed"), heard);
	}

	@Test
	public void testModeKeepsItsIds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GDPR20 gdpr = new GDPR20(activity);
		// Once test mode is on, each of the three id setters must throw IllegalStateException.
		gdpr.setTestMode();
		for (Runnable setter : Arrays.<Runnable>asList(() -> gdpr.setBannerID("x"), () -> gdpr.setIntersticialID("x"),
				() -> gdpr.setRewardedVideoID("x")))
			try {
				setter.run();
				fail("an id changed in test mode");
			} catch (IllegalStateException expected) {
			}
	}
}
