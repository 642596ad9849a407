/* Stand-in for Google's User Messaging Platform (consent) SDK, which no registry reached here serves: no network, no real form. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's consent, kept for the app across starts: REQUIRED, with a form available, until a
 * consent form has been shown and closed, then OBTAINED; reset() makes it REQUIRED again.
 */
public class ConsentInformation {
    private static final String PREFS = "ump_stand_in";
    private static final String KEY_OBTAINED = "consent_obtained";

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** There is no server to ask: the update always succeeds with what is kept here. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        success.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        // Never UNKNOWN or NOT_REQUIRED here; the SDK gives UNKNOWN before an update and
        // NOT_REQUIRED where no consent applies.
        return prefs.getBoolean(KEY_OBTAINED, false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public void reset() {
        prefs.edit().remove(KEY_OBTAINED).commit();
    }

    void recordConsent() {
        prefs.edit().putBoolean(KEY_OBTAINED, true).commit();
    }
}
