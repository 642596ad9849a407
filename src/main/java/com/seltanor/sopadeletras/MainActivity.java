package com.seltanor.sopadeletras;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.SelbeVex.Generic.HarokoAPP;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.io.File;

/**
 * Game screen: hosts the engine's view with the word search and the banner above it, and joins the
 * game to the ads, the saved game and the play time.
 */
public class MainActivity extends AppCompatActivity implements HarokoAPP.HarokoAPPCallback {
	private GDPR20 gdpr;
	private SopaAPP sopaAPP;
	private AlertDialog nuevaPartidaMensaje;
	private MenuItem opcionNuevaPartida;
	private boolean opcionNuevaPartidaVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* google ads: SopaScreen reads the banner height while the engine builds its screens */
		gdpr = new GDPR20(this);
		gdpr.setRewardedListener(rewardedListener);
		gdpr.setTestMode();

		// Made after gdpr: the note above needs the ads object to exist while the engine builds
		// its screens.
		sopaAPP = new SopaAPP(this);
		sopaAPP.registerCallback(this);

		RelativeLayout r1 = new RelativeLayout(this);
		r1.addView(sopaAPP.getMainView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		LinearLayout ll = new LinearLayout(this);
		ll.setId(R.id.publi);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		r1.addView(ll, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		setContentView(r1);

		nuevaPartidaMensaje = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.mensaje_nueva_partida))
				.setCancelable(false)
				.create();
		// Not cancelable: the message stays until dismissNuevaPartidaMensaje is called, on this
		// start and on every new game.
		nuevaPartidaMensaje.show();
	}

	public GDPR20 getGdpr() {
		return gdpr;
	}

	private SopaScreen getSopaScreen() {
		return (SopaScreen) sopaAPP.getMainView().getChildByName("juego");
	}

	/** The saved game is reloaded or, when there is none, a new one is made from the settings. */
	@Override
	public void HarokoAppOnLoad() {
		getSopaScreen().cargaSopa();
	}

	/** Only the time spent playing counts. */
	@Override
	public void HarokoAPPStart() {
		SopaApplication.playdb.start();
	}

	@Override
	public void HarokoAPPStop() {
		SopaApplication.playdb.stop();
	}

	/**
	 * Drops the saved game and makes a new one with the current settings. Called on the engine's
	 * loop thread by the final screen, and on the UI thread by the menu.
	 */
	public void nuevaPartida() {
		// Posted because this method may run on the loop thread, and the dialog can only be shown
		// on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nuevaPartidaMensaje.show();
			}
		});
		// The saved game goes first, so that cargaSopa finds no file and builds a new puzzle from
		// the settings instead of reloading the old one.
		new File(getFilesDir(), "file.xml").delete();
		// The rebuild holds the main view's lock, so it cannot interleave with other code that
		// locks the same view.
		synchronized (sopaAPP.getMainView()) {
			getSopaScreen().cargaSopa();
		}
	}

	public void dismissNuevaPartidaMensaje() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nuevaPartidaMensaje.dismiss();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		opcionNuevaPartida = menu.add(R.string.menu_nueva_partida);
		opcionNuevaPartida.setVisible(opcionNuevaPartidaVisible);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == opcionNuevaPartida) {
			nuevaPartida();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void setOpcionMenuNuevaPartidaVisibilidad(final boolean b) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Kept in a field because the menu may not exist yet; onCreateOptionsMenu applies
				// the stored value when it is built.
				opcionNuevaPartidaVisible = b;
				if (opcionNuevaPartida != null)
					opcionNuevaPartida.setVisible(b);
			}
		});
	}

	public void sumWordsFoundByOne() {
		sumaUno("palabrasEncontradas");
	}

	public void sumGamesFinishedbyOne() {
		sumaUno("partidasTerminadas");
	}

	private void sumaUno(String key) {
		// A missing counter starts at 0, so the first call stores 1.
		SopaApplication.prefs.edit().putInt(key, SopaApplication.prefs.getInt(key, 0) + 1).apply();
	}

	public void submitAchievements() {
		// No achievements service is joined to this version: there is nothing to send them to.
	}

	/** Keeps the panel's best time in milliseconds. */
	public void submitScoreAndWiteToPrefs(String panel, long millis) {
		String key = "mejorTiempo_" + panel;
		SharedPreferences prefs = SopaApplication.prefs;
		// The contains check comes first because getLong's default of 0 would beat every first
		// time; after that only a lower time replaces the stored one.
		if (!prefs.contains(key) || millis < prefs.getLong(key, 0))
			prefs.edit().putLong(key, millis).apply();
	}

	/* google ads */
	private final GDPRRewardedListener rewardedListener = new GDPRRewardedListener() {
		@Override
		void onRewardtoUser(RewardItem rewardItem) {
			super.onRewardtoUser(rewardItem);
			// The hint count is kept encoded: it is decoded, raised by the reward's amount,
			// encoded again, and then the screen is asked to show the new count.
			int pistas = SopaApplication.hKencode.hkDecode(SopaApplication.helperSQL.getMagic("magic"));
			SopaApplication.helperSQL.setMagic(SopaApplication.hKencode.hkEncode(pistas + rewardItem.getAmount()), "magic");
			getSopaScreen().refreshPistas();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The consent flow runs on every resume, so a consent that has passed its renewal period
		// is asked for again when the game comes back.
		gdpr.googleFlow(false);
		gdpr.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		gdpr.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		gdpr.destroy();
	}
}
