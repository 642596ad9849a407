package com.seltanor.sopadeletras;

/**
 * Every callback has an empty default, so subclasses override only what they need.
 */
abstract class GDPRConsentListener {
    /**
     * @param estaenUE true si el usuario está en la UE, false si no.
     */
    void userInUE(boolean estaenUE) {}

   /**
    * Called only after the user closes a consent form that was shown.
    */
   void onDismissConsent() {}
}
