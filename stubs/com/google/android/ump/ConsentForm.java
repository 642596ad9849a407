/* Stand-in for Google's User Messaging Platform (consent) SDK, which no registry reached here serves: no network, no real form. */
package com.google.android.ump;

import android.app.Activity;

/** The consent form: showing it records the consent, and the user closes it. */
public class ConsentForm {
    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        // Always records consent; the SDK's user may refuse.
        consentInformation.recordConsent();
        listener.onConsentFormDismissed(null);
    }
}
