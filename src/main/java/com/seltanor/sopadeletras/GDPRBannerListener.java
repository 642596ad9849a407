package com.seltanor.sopadeletras;

import com.google.android.gms.ads.LoadAdError;

/**
 * Listener para un banner. Implementar este listener sólo si es necesario realizar una acción
 * con el banner. Si sólo se debe mostrar u ocultar el Banner, basta con utilizar
 * {@link GDPR20#setVisibilityBanner(int)}.
 */
abstract class GDPRBannerListener {
    /**
     * Invocado cuando el banner ha cargado el AD.
     * @see #onBannerFailedToLoad(LoadAdError)
     **/
    void onBannerLoaded() {}
    /**
     * Invocado cuando el banner no ha cargado el AD.
     * @see #onBannerLoaded()
     */
    void onBannerFailedToLoad(LoadAdError error) {}

    /**
     * Invocado cuando el banner ha sido cerrado.
     */
    void onBannerClosed() {}
}
