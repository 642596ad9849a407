/*
 * Builds the start screen in code, with no layout XML. A logo, a row of small share, social and
 * rating buttons at the bottom right, and centred Play and Options buttons are placed in a
 * RelativeLayout by width, height and left/top margins computed from the screen size in pixels.
 * Tapping Play normally sets cerrojo and asks GDPR20 for an interstitial, and each interstitial
 * callback then calls abreJuegoPendiente, which opens MainActivity once. A launch counter in
 * shared preferences decides when a rating dialog appears. The activity lifecycle methods pass
 * resume, pause and destroy on to GDPR20.
 */
package com.seltanor.sopadeletras;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;

public class LandingPageActivity extends AppCompatActivity {
	/**
	 * Filled in onCreate before any size is computed; getMetricsWidth and getMetricsHeight read
	 * it.
	 */
	private DisplayMetrics metrics;
	private final boolean UEENABLED=false;
	private final boolean CREDITOSENABLED=false;
	/**
	 * 1 while a Play tap waits for the interstitial outcome, 0 otherwise.
	 */
	private int cerrojo=0;
	private GDPR20 gdpr;
	private Button bue;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which is why the window is set up
		// before any view is attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout r1=new RelativeLayout(this);
		r1.setBackgroundResource(R.drawable.cubos);
		r1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		LinearLayout ll=new LinearLayout(this);
		// Takes the id R.id.publi and fills the parent; it is added last, so it lies above the
		// other views.
		ll.setId(R.id.publi);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		setContentView(r1);

		/* google ads */
		this.gdpr=new GDPR20(this);

		// Listeners and the unit id are set here, before Play can request an interstitial.
		gdpr.setConsentListener(consentListener);
		gdpr.setInterstitialListener(interstitialListener);
		gdpr.setIntersticialID("YOUR_INTERSTITIAL_AD_UNIT_ID");
		gdpr.setTestMode();
		// Must be filled before the first setAnchoAlto below; an empty DisplayMetrics would give
		// every view zero size.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		ImageView img=new ImageView(this);
		// Every view gets RelativeLayout.LayoutParams before sizing, because the setters and
		// getters below cast getLayoutParams() and write its fields, which would fail on a view
		// with no params.
		img.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		img.setBackgroundResource(R.drawable.logo);
		setAnchoAlto(img, getMetricsWidth()/2, getMetricsWidth()/2);
		// Example on 1080x1920: the logo is 540x540, with left 540-270=270 and top 1920/10=192.
		setXY(img, ((getMetricsWidth()/2) - (getAncho(img)/2)), getMetricsHeight()/10);

		Button tw=new Button(this);
		tw.setBackgroundResource(R.drawable.tw);
		tw.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		setAnchoAlto(tw, getMetricsHeight()/21, getMetricsHeight()/21);
		// Square side is height/21, placed 40 px from the right and 10 px from the bottom. Example
		// with height 1920: side 91, x=1080-91-40=949, y=1920-91-10=1819.
		setXY(tw, getMetricsWidth()-getAncho(tw)-(((int) 10.0f)*4), getMetricsHeight()-getAlto(tw)-((int) 10.0f));
		tw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				visitaTwitter();
			}
		});

		Button fb=new Button(this);
		fb.setBackgroundResource(R.drawable.fcbk);
		fb.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		setAnchoAlto(fb, getAncho(tw), getAlto(tw));
		// Each following button copies tw's size and sits 40 px to the left of the previous one:
		// fb 818, share 687, mg 556, rate 425 in the example.
		setXY(fb, getX(tw)-getAncho(fb)-(((int) 10.0f)*4), getY(tw));
		fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				visitaFacebook();
			}
		});

		Button share=new Button(this);
		share.setBackgroundResource(R.drawable.bshare);
		share.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		setAnchoAlto(share, getAncho(tw), getAlto(tw));
		setXY(share, getX(fb)-getAncho(share)-(((int) 10.0f)*4), getY(tw));
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				compartirChooser();
			}
		});

		Button mg=new Button(this);
		mg.setBackgroundResource(R.drawable.moreg);
		mg.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		setAnchoAlto(mg, getAncho(tw), getAlto(tw));
		setXY(mg, getX(share)-getAncho(mg)-(((int) 10.0f)*4), getY(tw));
		mg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				masJuegos();
			}
		});

		Button rate=new Button(this);
		rate.setBackgroundResource(R.drawable.landingstar);
		rate.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		setAnchoAlto(rate, getAncho(tw), getAlto(tw));
		setXY(rate, getX(mg)-getAncho(rate)-(((int) 10.0f)*4), getY(tw));
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resolverPopupRatings(true);
			}
		});

		// creditos and bue keep width and height 0 and have no background, so they are added but
		// take no space on screen.
		Button creditos=new Button(this);
		creditos.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));

		bue=new Button(this);
		bue.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));


		Button jugar=new Button(this);
		jugar.setBackgroundResource(R.drawable.boton);
		jugar.setText(getString(R.string.landing_jugar));
		jugar.setTextColor(Color.WHITE);
		jugar.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		setAnchoAlto(jugar, getMetricsHeight()/3, getMetricsHeight()/10);
		// Example with 1080x1920: jugar is 640x192, x=540-320=220, y=960+96=1056.
		setXY(jugar, ((getMetricsWidth()/2) - (getAncho(jugar)/2)), getMetricsHeight()/2+(getAlto(jugar)/2));
		jugar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unless "stopAds" is true, opening the game waits for an interstitial callback
				// through abreJuegoPendiente; otherwise MainActivity opens at once.
				if(!SopaApplication.prefs.getBoolean("stopAds", false)) {
					cerrojo=1;
					gdpr.muestraIntersticialSegs(40);
				}
				else {
					abreActivity(MainActivity.class);
				}
			}
		});

		Button opciones=new Button(this);
		opciones.setBackgroundResource(R.drawable.boton);
		opciones.setText(getString(R.string.landing_opciones));
		opciones.setTextColor(Color.WHITE);
		opciones.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		setAnchoAlto(opciones, getAncho(jugar), getAlto(jugar));
		// Placed under jugar with a 15 px gap: y=1056+192+15=1263 in the example.
		setXY(opciones, getX(jugar), getY(jugar)+getAlto(opciones)+((int) 15.0f));
		opciones.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				abreActivity(PrefsActivity.class);
			}
		});

		r1.addView(img);
		r1.addView(tw);
		r1.addView(fb);
		r1.addView(mg);
		r1.addView(share);
		r1.addView(rate);
		r1.addView(creditos);
		r1.addView(bue);
		r1.addView(jugar);
		r1.addView(opciones);
		r1.addView(ll);

		// Counts this launch, and shows the rating dialog when the counter has reached its
		// threshold.
		resolverPopupRatings(false);
	}

	private void abreActivity(Class clase) {
		Intent i = new Intent(this, clase);
		startActivity(i);
	}

	private void masJuegos() {
		final AlertDialog.Builder alerka=new AlertDialog.Builder(this);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alerka
						.setMessage(getString(R.string.landing_mas_juegos_play_store))
						.setTitle(getString(R.string.landing_abrir_play_store))
						.setPositiveButton(getString(R.string.landing_si), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									// Without an app for the market scheme, startActivity throws
									// and the catch opens the store's web search instead.
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=exampledev"));
									startActivity(intent);
								} catch (Exception e) {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=exampledev&hl=es"));
									startActivity(intent);
								}
							}
						})
						.setNegativeButton(getString(R.string.landing_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				alerka
						.create()
						.show();
			}
		});
	}

	private void compartirChooser() {
		StringBuilder shareBody =new StringBuilder();
		try {
			shareBody
					.append(getString(R.string.app_name))
					.append(System.getProperty("line.separator"))
					.append(System.getProperty("line.separator"))
					.append(getString(R.string.landing_mensaje_share))
					.append(System.getProperty("line.separator"))
					.append(System.getProperty("line.separator"))
					.append("\ud83d\ude80")
					.append("\n")
					.append(System.getProperty("line.separator"))
					.append("http://market.android.com/details?id=" + getPackageName());
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody.toString());
			sharingIntent.setType("text/plain");
			// FLAG_ACTIVITY_NEW_TASK is added to the chooser intent; any failure building or
			// starting it is printed and nothing is shown.
			startActivity(Intent.createChooser(sharingIntent, getString(R.string.landing_compartir) + "   " + getString(R.string.app_name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * showPopup false is the automatic check at launch. It stores resolver1+1 but tests the old
	 * value, so starting from 0 the dialog first appears on the ninth launch, when the old value
	 * is 8. showPopup true, from the star button, shows the dialog without touching the counter.
	 * The dialog cannot be cancelled, so one of its two buttons must be pressed.
	 */
	private void resolverPopupRatings(boolean showPopup) {
		SharedPreferences prefs=getSharedPreferences(getPackageName()+"_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		int resolver = prefs.getInt("resolver1", 0);
		if(!showPopup) {
			editor.putInt("resolver1", resolver + 1);
			editor.apply();
		}
		if (resolver >= 8 || showPopup) {
			new AlertDialog.Builder(this, 0).setCancelable(false).setPositiveButton(getString(R.string.landing_valorar),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String packageName = getPackageName();
							// Setting -1 makes the next automatic dialog wait ten launches (-1 up
							// to 8). The Exit button's 0 gives nine.
							editor.putInt("resolver1", -1);
							editor.commit();
							try {
								startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
							} catch (Exception e) {
								// Without a store app the web page of the store is opened.
								startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
							}
						}
					}).setNegativeButton(getString(R.string.landing_salir), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							editor.putInt("resolver1", 0);
							editor.commit();
						}
					}).setTitle(getString(R.string.landing_valora)).setMessage(getString(R.string.landing_valoratxt)).show();
		}
	}

	private void visitaFacebook() {
		try {
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/ExamplePage-000000000000000")));
		} catch (Exception e0) {
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/ExamplePage-000000000000000")));
		}
	}

	private void visitaTwitter() {
		Intent twitterIntent = null;
		try {
			// getPackageInfo throws NameNotFoundException when the Twitter app is not installed,
			// and then the catch opens the Twitter home page instead of the prefilled tweet.
			getPackageManager().getPackageInfo("com.twitter.android", 0);
			twitterIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/intent/tweet?text=" + getString(R.string.app_name) + "\n" + getString(R.string.landing_mensaje_share) + "\n\nhttp://market.android.com/details?id=" + getPackageName()));
			twitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} catch (Exception e) {
			twitterIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/"));
		}
		startActivity(twitterIntent);
	}

	/**
	 * These setters change one field of the view's RelativeLayout.LayoutParams and reassign them
	 * so the view is laid out again. Since no alignment rules are set, the margins act as x and y
	 * from the parent's top-left corner.
	 */
	private void setX(View v, int i) {
		RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		fparams.leftMargin = i;
		v.setLayoutParams(fparams);
	}

	private void setY(View v, int i) {
		RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		fparams.topMargin = i;
		v.setLayoutParams(fparams);
	}

	private void setAncho(View v, int i) {
		RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		fparams.width = i;
		v.setLayoutParams(fparams);
	}

	private void setAlto(View v, int i) {
		RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		fparams.width = i;
		v.setLayoutParams(fparams);
	}

	/**
	 * Sets both margins with one setLayoutParams call.
	 */
	private void setXY(View v, int x, int y) {
		RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		fparams.topMargin = y;
		fparams.leftMargin = x;
		v.setLayoutParams(fparams);
	}

	private void setAnchoAlto(View v, int ancho, int alto) {
		RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		fparams.width = ancho;
		fparams.height = alto;
		v.setLayoutParams(fparams);
	}

	private int getMetricsHeight() {
		return(metrics.heightPixels);
	}

	private int getMetricsWidth() {
		return(metrics.widthPixels);
	}

	/**
	 * Returns the width stored in the layout params, not the measured width. In onCreate, before
	 * the first layout pass, getWidth() would return 0, so the chained positions read these values
	 * instead.
	 */
	private int getAncho(View v) {
		RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		return(fparams.width);
	}

	private int getAlto(View v) {
		RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		return(fparams.height);
	}

	/**
	 * Like getY, it returns the margin stored earlier, which serves as the position before layout.
	 */
	private int getX(View v) {
		RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		return(fparams.leftMargin);
	}

	private int getY(View v) {
		RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		return(fparams.topMargin);
	}


	/* google ads */
	private final GDPRInterstitialListener interstitialListener =new GDPRInterstitialListener() {
		@Override
		void onInterstitialClosed() {
			super.onInterstitialClosed();
			// Every outcome, including onInterstitialLoaded, leads to abreJuegoPendiente. Thanks to
			// cerrojo, only the first call after a Play tap opens the game.
			abreJuegoPendiente();
		}

		@Override
		void onInterstitialFailedToLoad(LoadAdError errorCode) {
			super.onInterstitialFailedToLoad(errorCode);
			abreJuegoPendiente();
		}

		@Override
		void onInterstitialNotReady() {
			super.onInterstitialNotReady();
			abreJuegoPendiente();
		}

		@Override
		void onInterstitialBloqueado() {
			super.onInterstitialBloqueado();
			abreJuegoPendiente();
		}

		@Override
		void onInterstitialLoaded() {
			super.onInterstitialLoaded();
			abreJuegoPendiente();
		}
	};

	protected GDPR20 getGDPR() {
		return(gdpr);
	}

	/**
	 * When stopAds is true, cerrojo stays 0, so callbacks not caused by a Play tap open nothing.
	 */
	private void abreJuegoPendiente() {
		if(cerrojo>0) {
			abreActivity(MainActivity.class);
			cerrojo=0;
		}
	}

	/**
	 * Field initialisers run when the activity is constructed, so this listener and
	 * interstitialListener already exist when onCreate hands them to gdpr.
	 */
	private final GDPRConsentListener consentListener=new GDPRConsentListener() {
		@Override
		void userInUE(boolean isUEuser) {
			super.userInUE(isUEuser);
		}
	};


	private void muestraCreditos() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null checks here and in onPause and onDestroy skip the forwarding if onCreate never
		// assigned gdpr. Each resume runs googleFlow(false) before resume().
		if(gdpr!=null) {
			gdpr.googleFlow(false);
			gdpr.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(gdpr!=null) {
			gdpr.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(gdpr!=null) {
			gdpr.destroy();
		}
	}
}
