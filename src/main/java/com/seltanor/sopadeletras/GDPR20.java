/*
 * Wraps the Google Mobile Ads SDK and the User Messaging Platform consent flow for one Activity.
 * googleFlow refreshes consent and may show the consent form, then publiSetup builds the banner
 * and loads interstitial and rewarded ads as personalized or non-personalized. Personalization is
 * decided by reading IAB TCF purpose and vendor bit strings from the default SharedPreferences. Ad
 * unit IDs must be set, or setTestMode called, before googleFlow, because publiSetup reads them
 * and skips any ID still "NONE". Ad objects live in fields that load callbacks fill and
 * full-screen callbacks clear; the show methods treat a null field as a reason to reload or rerun
 * the flow.
 */
package com.seltanor.sopadeletras;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * One instance per Activity: every view lookup, consent form, ad load and show uses the Activity
 * passed to the constructor.
 */
public class GDPR20 {
    private Activity activity;

    private GDPRConsentListener consentListener;
    private GDPRBannerListener bannerListener;
    private GDPRInterstitialListener interstitialListener;
    private GDPRRewardedListener rewardedListener;
    /**
     * Ad unit IDs read by publiSetup and the load methods; they are compared with equals, so they
     * must not be null when googleFlow runs.
     */
    private String bannerID;
    private String intersticialID;
    private String rewardedVideoID;
    /**
     * Set only in loadForm: true when the status is OBTAINED or UNKNOWN, or once a shown form is
     * dismissed; false in every other case.
     */
    private boolean estaenUE;
    /**
     * Once true, the three ID setters throw, so the test IDs cannot be replaced for the rest of
     * this instance's life.
     */
    private boolean testMode;
    private RequestConfiguration requestConfiguration;

    /**
     * Fetched at the start of googleFlow and then read by its asynchronous callbacks and by
     * loadForm, so loadForm only works after googleFlow has run.
     */
    private ConsentInformation consentInformation;
    /**
     * Each ad field stays null until its load callback succeeds; the full-screen fields are nulled
     * again after a show, which is how the show methods detect that a reload is needed.
     */
    private AdView admob;
    private InterstitialAd interstitial;
    private RewardedAd rewardedAd;
    /**
     * True from the start of a rewarded load until either of its load callbacks runs.
     */
    private boolean isLoading;
    /**
     * Wall-clock milliseconds of the last interstitial show attempt; because it starts at 0, the
     * first attempt is never throttled.
     */
    private long lastLapInterstitial;

    /**
     * Builds an instance with no listeners; the setters can add them later.
     */
    public GDPR20(Activity activity) {
        this(activity, null, null, null, null);
    }

    public GDPR20(Activity activity, GDPRConsentListener consentListener, GDPRBannerListener bannerListener, GDPRInterstitialListener interstitialListener, GDPRRewardedListener rewardedListener) {
        this.activity = activity;
        this.consentListener = consentListener;
        this.bannerListener = bannerListener;
        this.interstitialListener = interstitialListener;
        this.rewardedListener = rewardedListener;
        // With these sentinels, every ad type stays disabled until an ID setter or setTestMode
        // replaces the value.
        this.bannerID = "NONE";
        this.intersticialID = "NONE";
        this.rewardedVideoID = "NONE";
        this.estaenUE = false;
        // Iniciar SDK ads
        MobileAds.initialize(activity);
        Log.i("GDPR:","Versión de Admob ads: " + MobileAds.getVersion().toString());

    }

    /**
     * Listeners can be swapped at any time; each callback reads the field when it fires, so a
     * listener set after a load started still receives that load's result.
     */
    public void setConsentListener(GDPRConsentListener consentListener) {
        this.consentListener = consentListener;
    }

    public void setBannerListener(GDPRBannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setInterstitialListener(GDPRInterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public void setRewardedListener(GDPRRewardedListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    /**
     * Throws once setTestMode has run. Call this before googleFlow, since publiSetup reads the ID
     * only while the interstitial field is still null.
     */
    public void setIntersticialID(String intersticialID) {
        if (testMode)
            throw new IllegalStateException("GDPR: En modo test No puedes cambiar los ID's");

        this.intersticialID = intersticialID;
    }

    /**
     * Same test-mode rule as the interstitial setter; the banner ID is read only when the AdView
     * is first built.
     */
    public void setBannerID(String bannerID) {
        if (testMode)
            throw new IllegalStateException("GDPR: En modo test No puedes cambiar los ID's");

        this.bannerID = bannerID;
    }

    /**
     * Same test-mode rule; the rewarded load reads this ID on every reload, so a change here
     * applies to the next load.
     */
    public void setRewardedVideoID(String rewardedVideoID) {
        if (testMode)
            throw new IllegalStateException("GDPR: En modo test No puedes cambiar los ID's");

        this.rewardedVideoID = rewardedVideoID;
    }

    /**
     * Looks up the banner container on the calling thread and applies the Gravity constant on the
     * UI thread, which positions the banner inside that container.
     */
    public void setPosicionBanner(final int gravity) {
        final LinearLayout publi = activity.findViewById(R.id.publi);
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        publi.setGravity(gravity);
                    }
                }
        );
    }

    /**
     * Pixel height of the same adaptive size the banner is created with, so callers can reserve
     * layout space before the ad arrives.
     */
    public int getAltoBanner() {
        return getAdSize().getHeightInPixels(activity);
    }

    /**
     * The anchored adaptive size needs the width in dp. For example, 1080 px wide at density 2.75
     * gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize() {
        // Determinar el ancho de pantalla para ajustar el banner
        int anchoDisposPixel = activity.getResources().getDisplayMetrics().widthPixels;
        // Convertir pixeles en densidad pixel
        int anchoanuncio = (int) (anchoDisposPixel / activity.getResources().getDisplayMetrics().density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, anchoanuncio);
    }

    /**
     * @deprecated usar {@link #setVisibilityBanner(int)}
     */
    @Deprecated
    public void setVisibility(int visibility) {
        setVisibilityBanner(visibility);
    }

    /**
     * Changes the visibility of the banner's parent container rather than the AdView itself, and
     * does nothing before publiSetup has attached the banner.
     */
    public void setVisibilityBanner(final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (admob != null && admob.getParent() != null) {
                    ((LinearLayout) admob.getParent()).setVisibility(visibility);
                }
            }
        });
    }

    /**
     * Configura los IDs de prueba de AdMob y los dispositivos de test. Después ya no se pueden
     * cambiar los IDs. Llamar antes de {@link #googleFlow(boolean)}
     */
    public void setTestMode() {

        final String TEST_DEVICE_ID1 = "C3777579D87EEB8F777CAE0BCB8A6E6E";
        final String TEST_DEVICE_ID2 = "339F6E7CCA009EE534B39AB1F2B7BDFF";
        final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
        final String INTERSTICIAL_ID = "ca-app-pub-3940256099942544/1033173712";
        final String REWARDED_VIDEO_ID = "ca-app-pub-3940256099942544/5224354917";

        // The setters run before testMode becomes true, because they throw once it is true.
        setBannerID(BANNER_ID);
        setIntersticialID(INTERSTICIAL_ID);
        setRewardedVideoID(REWARDED_VIDEO_ID);
        testMode = true;

        //AL establecer el modo test ponemos el Device_id de nuestros dispositivos móviles
        requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(TEST_DEVICE_ID1,TEST_DEVICE_ID2)).build();
        // This configuration applies to every ad request made afterwards, so it must be set before
        // googleFlow reaches publiSetup.
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    /**
     * Abre el menú de debug de AdMob. Solo disponible en modo test.
     * @param adUnitId el id del anuncio que quiere analizar
     */
    public void showDebugMenu(String adUnitId) {
    // The ad inspector opens only in test mode; in production the call just logs.
    if (testMode)
        MobileAds.openDebugMenu(activity, adUnitId);
    else
        Log.i("GDPR","Debug menu no disponible en modo Producción");
    }

    /**
     * Handles each ad type whose field is still null, so repeated calls from googleFlow reload
     * only missing or consumed ads. The banner is never nulled here, so it is built once and kept.
     * cuentaAds counts null slots, including types skipped because their ID is "NONE".
     */
    private void publiSetup(boolean isPersonalizado) {
        int cuentaAds = 0;
        new Handler();
        Log.i("GDPR","Anuncios personalizados: " + isPersonalizado);

        if (admob == null) {
            cuentaAds++;
            if (!bannerID.equals("NONE")) {
                LinearLayout platform = activity.findViewById(R.id.publi);
                // Whenever a banner ID is set, the activity's layout must contain a LinearLayout
                // with id publi; otherwise setup throws IllegalStateException.
                if (platform == null)
                    throw new IllegalStateException("GDPR error: No hay Layout para el banner");
                // Clears the container so that only this AdView sits in it, which
                // setVisibilityBanner relies on when it casts the parent.
                platform.removeAllViews();
                admob = new AdView(activity);
                admob.setAdUnitId(bannerID);
                // The size comes from the current screen width, so it is fixed when the view is
                // created and is not recomputed here later.
                admob.setAdSize(getAdSize());
                admob.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.i("GDPR","Ha cargado el banner ");
                        if (bannerListener != null)
                            bannerListener.onBannerLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        super.onAdFailedToLoad(error);
                        Log.i("GDPR","Ha fallado la carga del banner: " + error.getMessage());
                        if (bannerListener != null)
                            bannerListener.onBannerFailedToLoad(error);
                    }

                });
                // The view is attached before loadAd, and setVisibilityBanner later reaches it
                // through this parent.
                platform.addView(admob);
                regeneraBanner(isPersonalizado);
            } else {
                Log.i("GDPR","No se utilizará banner");
            }
        }
        // The interstitial is only requested here and is stored by the load callback. The field
        // stays null until then, so a second publiSetup before the result arrives starts another
        // load.
        if (interstitial == null) {
            cuentaAds++;
            if (!intersticialID.equals("NONE")) {
                regeneraIntersticial(isPersonalizado);
            } else {
                Log.i("GDPR","No se utilizará intersticial");
            }
        }

        // regeneraRewardedVideoAd repeats this null check, so both this path and the reload after
        // dismissal go through the same guard.
        if (rewardedAd == null) {
            cuentaAds++;
            if (!rewardedVideoID.equals("NONE")) {
                regeneraRewardedVideoAd(isPersonalizado);
            } else {
                Log.i("GDPR","No se utilizará intersticial recompensado");
            }
        }
        Log.i("GDPR","setup: inicializando " + cuentaAds + " tipos de anuncios");
    }

    /**
     * Personalized requests carry no extras; otherwise the npa extra goes through the AdMob
     * adapter bundle. Loading reuses the existing AdView, so the new ad replaces whatever it
     * showed.
     */
    private void regeneraBanner(boolean isPersonalizado) {
        //Sin anuncios personalizados se pide un anuncio no personalizado (npa=1)
        Bundle extras = new Bundle();
        AdRequest adRequest;
        if (!isPersonalizado) {
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        admob.loadAd(adRequest);
    }
    /**
     * True only when an active network exists and reports itself connected; no active network
     * counts as offline.
     */
    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Starts a load only when no rewarded ad is held. The result lands asynchronously in
     * rewardedAd; on failure the field stays null until the next call.
     */
    private void regeneraRewardedVideoAd(boolean isPersonalizado) {
        if (rewardedAd == null) {
            isLoading = true;
            Bundle extras = new Bundle();
            AdRequest adRequest;
            if (isPersonalizado) {
                adRequest = new AdRequest.Builder().build();
            } else {
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            RewardedAd.load(activity, rewardedVideoID, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                    isLoading = false;
                    Log.i("GDPR:","El intersticial recompensado ha cargado");
                    if (rewardedListener != null)
                        rewardedListener.onRewardedLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    rewardedAd = null;
                    isLoading = false;
                    Log.i("GDPR:","El intersticial recompensado no ha cargado");
                    if (rewardedListener != null)
                        rewardedListener.onRewardedFailedToLoad(loadAdError);
                }
            });
        }
    }

    /**
     * With no ad held, this reruns the whole consent flow without forcing a reset, which ends in
     * publiSetup requesting a rewarded ad, and returns without showing anything. The caller has to
     * try again later.
     */
    public void muestraIntersticialRecompensado() {
        if (rewardedAd == null) {
            Log.i("GDPR error:","Intentas mostrar un intersticial recompensado pero es null. Regenerando flow");
            googleFlow(false);
            return;
        }
        // Callbacks are set just before each show. Dismissal clears the field and loads the next
        // ad with the current consent; a failed show only clears it, leaving the next call to
        // rerun the flow.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
                rewardedAd = null;
            }
            @Override public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
                regeneraRewardedVideoAd(getanunciosPersonalizados());
            }
            @Override public void onAdShowedFullScreenContent() {}
        });
        // The reward reaches the listener only when one is set; the amount is otherwise just
        // logged.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                int rewardAmount = rewardItem.getAmount();//type of int
                rewardItem.getType();
                if (rewardedListener != null) {
                    Log.i("GDPR:","Recompensando al usuario con:" + rewardAmount );
                    rewardedListener.onRewardtoUser(rewardItem);
                }
            }
        });
    }

    /**
     * segundos is the minimum gap between shows. With 30, a call 20000 ms after the last attempt
     * gets onInterstitialBloqueado, while one at 30000 ms or later proceeds. The timestamp is
     * updated even when no ad is ready, so a failed attempt also starts the wait.
     */
    public void muestraIntersticialSegs(final int segundos) {
        // A missing ad restarts the consent flow but does not return; the code below still runs
        // with whatever the field holds at that moment.
        if (interstitial == null) {
            Log.i("GDPR error:","Intentas mostrar un intersticial pero es null. Regenerando flow");
            googleFlow(false);
        }
        // Throws IllegalStateException when no interstitial ID was ever set.
        if (intersticialID.equals("NONE"))
            throw new IllegalStateException("GDPR error: no has preparado el intersticial");
        long lapTime = System.currentTimeMillis();
        if ((lapTime - lastLapInterstitial) >= (segundos * 1000)) {
            lastLapInterstitial = lapTime;
            // The show runs on the UI thread and rechecks the field there, since a load or
            // dismissal callback may change it between the check above and this run.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitial != null) {
                        interstitial.show(activity);
                    } else {
                        // A reload is started here only when a listener is registered.
                        if (interstitialListener != null) {
                            Log.i("GDPR error:","El intersticial es null. Lo voy a regenerar");
                            interstitialListener.onInterstitialNotReady();
                            regeneraIntersticial(getanunciosPersonalizados());
                        }
                    }
                }
            });
        } else {
            if (interstitialListener != null){
                interstitialListener.onInterstitialBloqueado();
            }
        }
    }

    /**
     * Uses the same npa handling as the banner. The loaded ad is stored only in the callback, and
     * its full-screen callback nulls the field after dismissal or a failed show without reloading;
     * the next muestraIntersticialSegs then finds null and reruns googleFlow.
     */
    private void regeneraIntersticial(boolean isPersonalizado) {
        //Sin anuncios personalizados se pide un anuncio no personalizado (npa=1)
        Bundle extras = new Bundle();
        AdRequest adRequest;
        if (!isPersonalizado) {
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        InterstitialAd.load(activity, intersticialID, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ia) {
                        interstitial = ia;
                        if (interstitialListener != null) {
                            Log.i("GDPR","Ha cargado el intersticial: ");
                            interstitialListener.onInterstitialLoaded();
                        }
                        interstitial.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        interstitial = null;
                                        if (interstitialListener != null){
                                            interstitialListener.onInterstitialClosed();
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        interstitial = null;
                                        Log.i("GDPR","Ha fallado la presentación del intersticial: " + adError.toString());
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitial = null;
                        if (interstitialListener != null) {
                            Log.i("GDPR","Ha fallado la carga del intersticial: " + loadAdError.toString());
                            interstitialListener.onInterstitialFailedToLoad(loadAdError);
                        }
                    }
        });
    }



    /**
     * Only the banner receives Activity lifecycle calls; full-screen ads have no hooks here.
     * destroy does not clear the field, so publiSetup will not build a new banner on this instance
     * afterwards.
     */
    public void pause() {
        if (admob != null) {
            admob.pause();
        }
    }

    public void resume() {
        if (admob != null) {
            admob.resume();
        }
    }

    public void destroy() {
        if (admob != null) {
            admob.destroy();
        }
    }

    /**
     * Pide el estado de consentimiento del usuario. Si hay un formulario de consentimiento
     * disponible lo carga y, si el estado es REQUIRED, lo muestra. Después prepara los anuncios
     * según el consentimiento obtenido.
     * <p>El consentimiento se reinicia si se fuerza o si han pasado más de 13 meses desde el último.</p>
     * @param forzarAnuncios true si quieres forzar el consentimiento (RECOMENDADO SOLO PARA TEST)
     */
    public void googleFlow(boolean forzarAnuncios) {

        new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA)
                .addTestDeviceHashedId("C3777579D87EEB8F777CAE0BCB8A6E6E")
                .build();


        // Set tag for under age of consent. Here false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Consent is reset, so the form can appear again, when forzarAnuncios is true or when the
        // saved consent date is too old; a date that was never saved never triggers a reset.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        if (forzarAnuncios || getConsentimientoNecesarioPorTiempoTranscurrido(activity)) {
            consentInformation.reset();
        }
        // Every outcome ends in ad setup. Success goes to loadForm when a form exists and
        // otherwise straight to personalized setup; a failed update also sets up personalized ads.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        } else {
                            //Sin formulario de consentimiento: anuncios personalizados
                            publiSetup(true);
                            // Si el consentimiento no es necesario, el usuario no está en la UE
                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                                // userInUE(false) is reported only when no form is available and
                                // the status is NOT_REQUIRED; other statuses without a form report
                                // nothing.
                                if (consentListener != null)
                                    consentListener.userInUE(false);
                            }
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                        Log.i("Consent", formError.getMessage());
                        publiSetup(true);
                    }
                });
    }

    /**
     * Called only from googleFlow's success path, after consentInformation is set. REQUIRED shows
     * the form and sets up ads after dismissal; OBTAINED or UNKNOWN set up ads at once according
     * to the stored TCF strings; NOT_REQUIRED uses personalized ads.
     */
    private void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                activity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        // Reset first, so that any status matching none of the branches reports
                        // false.
                        estaenUE = false;
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            // El consentimiento es requerido y necesita mostrarse
                            //consentform.show es el método que muestra la forma de recolección
                            consentForm.show(
                                    activity,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            //El usuario ha cerrado el form
                                            estaenUE = true;
                                            // Se guarda la fecha del consentimiento y se
                                            // muestran los ads según el consentimiento dado.

                                            setUltimoConsentimiento(activity);
                                            // The consent date is saved before setup so the
                                            // 13-month check starts again. Personalization is then
                                            // read from the TCF strings the form stores.
                                            publiSetup(getanunciosPersonalizados());
                                            if (consentListener != null) {
                                                consentListener.userInUE(estaenUE);
                                                consentListener.onDismissConsent();
                                            }

                                        }
                                    }
                            );
                        } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED ||
                                consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
                            //Ya tenemos el consentimiento
                            estaenUE = true;
                            publiSetup(getanunciosPersonalizados());
                        } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            //No está en EEA
                            estaenUE = false;
                            publiSetup(true);
                        }
                        // This runs right after the branches, before any form is dismissed. In the
                        // REQUIRED case the listener therefore gets userInUE(false) now and
                        // userInUE(true) later, on dismissal.
                        if (consentListener != null)
                            consentListener.userInUE(estaenUE);
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Ha fallado cargando
                        Log.i("Consent", formError.getMessage());
                        // A form load failure falls back to personalized ads without reporting
                        // anything to the consent listener.
                        publiSetup(true);
                    }
                }
        );
    }

    /**
     * Re-reads SharedPreferences on each call, so the result always reflects the latest stored
     * consent strings.
     */
    private boolean getanunciosPersonalizados() {
        return canShowPersonalizedAds(activity);
    }

    /**
     * @param context .
     * @return true si es necesario el consentimiento (más de 13 meses desde el último).
     */
    private boolean getConsentimientoNecesarioPorTiempoTranscurrido(Context context) {
        // The default of 0 stands for "no consent date was ever saved".
        long lastConsentDateInMilis = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getLong("GDPRlastconsentdateinmilis", 0);
        Long lastConsentDate = lastConsentDateInMilis;
        Long currentDate = Calendar.getInstance().getTimeInMillis();
        if (lastConsentDate == 0)//Nunca se ha guardado el consentimiento
            return false;

        currentDate = currentDate / 1000;//seconds Dates
        lastConsentDate = lastConsentDate / 1000;
        // Months are approximated as 30 days: 400 days gives 13 and returns false, while 420 days
        // gives 14 and returns true.
        Long diffDates = (currentDate - lastConsentDate) / 60 / 60 / 24 / 30;//month Difference
        return diffDates > 13;//check if 13 month expired
    }

    /**
     * Guarda la fecha actual del consentimiento, para poder refrescarlo pasados 13 meses
     * @param context context desde donde se llama
     */
    private void setUltimoConsentimiento(Context context) {
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // value for the next read.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        Long lastConsentDate = Calendar.getInstance().getTimeInMillis();
        editor.putLong("GDPRlastconsentdateinmilis", lastConsentDate);
        editor.apply();
    }

    /**
     *@param context context desde donde se llama
     * @return returns true si el usuario ha dado el Consentimiento. (No tiene porque ser de ADS personalizados)
     */
    public boolean canShowAds(Context context) {
        // Reads the IAB TCF strings from the default SharedPreferences. A missing key reads as
        // empty, which makes every bit check below false.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String strPurposeConsent = sharedPref.getString("IABTCF_PurposeConsents", "");
        String strVendorConsent = sharedPref.getString("IABTCF_VendorConsents", "");
        String strVendorLI = sharedPref.getString("IABTCF_VendorLegitimateInterests", "");
        String strPurposeLI = sharedPref.getString("IABTCF_PurposeLegitimateInterests", "");

        // The same vendor position is checked in the vendor consent string and, separately, in the
        // vendor legitimate-interest string; each flag gates its own path below.
        boolean consentstring = hasAttribute(strVendorConsent, 755);//Consent String de AdMob
        boolean cLi = hasAttribute(strVendorLI, 755);// AdMob LI

        //Purpose #1 Store and Access information in a Device
        List<Integer> consentPurposes = new ArrayList<>();
        consentPurposes.add(1);

        //Purposes #2 #7 #9 #10 = Consent or Legitimate Interest
        List<Integer> liPurposes = new ArrayList<>();
        liPurposes.add(2);
        liPurposes.add(7);
        liPurposes.add(9);
        liPurposes.add(10);

        // Requires consent to purpose 1 together with vendor consent, plus, for each of purposes
        // 2, 7, 9 and 10, either consent or legitimate interest. This differs from
        // canShowPersonalizedAds only in not requiring purposes 3 and 4.
        return hasConsentFor(consentPurposes, strPurposeConsent, consentstring) &&
                hasConsentOrLegitimateInterestFor(liPurposes, strPurposeConsent,
                        strPurposeLI, consentstring, cLi);
    }

    /**
     * @param context context desde donde se llama
     * @return returns true si el usuario ha dado el Consentimiento a ADS personalizados.
     */
    public boolean canShowPersonalizedAds(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String strPurposeConsent = sharedPref.getString("IABTCF_PurposeConsents", "");
        String strVendorConsent = sharedPref.getString("IABTCF_VendorConsents", "");
        String strVendorLI = sharedPref.getString("IABTCF_VendorLegitimateInterests", "");
        String strPurposeLI = sharedPref.getString("IABTCF_PurposeLegitimateInterests", "");

        boolean consentstring = hasAttribute(strVendorConsent, 755);//Consent String de AdMob
        boolean cLi = hasAttribute(strVendorLI, 755);// AdMob LI

        //Purposes #1 #3 #4 = Consent required
        List<Integer> consentPurposes = new ArrayList<>();
        consentPurposes.add(1);
        consentPurposes.add(3);
        consentPurposes.add(4);

        //Purposes #2 #7 #9 #10 = Consent or Legitimate Interest
        List<Integer> liPurposes = new ArrayList<>();
        liPurposes.add(2);
        liPurposes.add(7);
        liPurposes.add(9);
        liPurposes.add(10);

        // Runs the same checks as canShowAds, with purposes 3 and 4 added to the consent-only
        // list.
        return hasConsentFor(consentPurposes, strPurposeConsent, consentstring) &&
                hasConsentOrLegitimateInterestFor(liPurposes, strPurposeConsent,
                        strPurposeLI, consentstring, cLi);
    }

    //Utility method, checks if a given consentString has a particular index set ot '1'
    private boolean hasAttribute(String input, int index) {
        // The index is 1-based: for "101", index 3 checks charAt(2) and returns true. Strings that
        // are null, empty or shorter than the index give false.
        return input != null && input.length() >= index && input.charAt(index - 1) == '1';
    }

    //Utility method, checks if a given user has given all the consents required for given purpose
    private boolean hasConsentFor(List<Integer> indices, String strPurposeConsent, boolean cs) {
        // Returns false at the first purpose bit that is not '1' and logs it. Only when all the
        // bits are set does the vendor consent flag decide the result.
        for (Integer purpose : indices) {
            boolean individualPurposeConsent = hasAttribute(strPurposeConsent, purpose);
            if (!individualPurposeConsent) {
                Log.e("GDPR", "hasConsentFor: denied for purpose #" + purpose);
                return false;
            }
        }

        return cs;

    }

    /**
     * A purpose passes if its legitimate-interest bit and the vendor LI flag are both set, or if
     * its consent bit and the vendor consent flag are. The first purpose that passes neither way
     * makes the whole check false.
     */
    private boolean hasConsentOrLegitimateInterestFor(List<Integer> indices, String strPurposeConsent, String strPurposeLI, boolean cs, boolean cli) {
        for (Integer purpose : indices) {
            boolean individualPurposeConsent = hasAttribute(strPurposeLI, purpose) && cli;
            individualPurposeConsent = individualPurposeConsent ||
                    hasAttribute(strPurposeConsent, purpose) && cs;
            if (!individualPurposeConsent) {
                Log.e("GDPR", "hasConsentOrLegitimateInterestFor: denied for #" + purpose);
                return false;
            }
        }
        return true;
    }

}
