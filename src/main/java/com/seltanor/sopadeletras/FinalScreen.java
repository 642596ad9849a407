/*
 * End-of-game screen. When it becomes visible it stops the shared play timer and shows the total
 * time in seconds. It compares that time with the best score stored under a panel-and-density key,
 * stores and submits a better time, and then deletes the timer file. It shows a scaled copy of the
 * parent's puzzle bitmap with three text lines below it. Buttons start a new game, open a social
 * page, or share the image with a message. setDatosJuego must run before the screen is shown,
 * because the score key is built from its values.
 */
package com.seltanor.sopadeletras;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.SelbeVex.GraphUtil.HBitmap;
import com.SelbeVex.GraphUtil.HButton;
import com.SelbeVex.GraphUtil.HButtonClickListener;
import com.SelbeVex.GraphUtil.HKView;
import com.SelbeVex.GraphUtil.HSimpleText;
import com.SelbeVex.GraphUtil.HSimpleText.ALIGN;
import com.SelbeVex.GraphUtil.HUiScreen;
import com.seltanor.sopadeletras.world.TipoDensidad;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FinalScreen extends HUiScreen implements HButtonClickListener,
		View.OnKeyListener {

	private HKView hk;
	private HButton siguiente;
	private HSimpleText texto;
	private HSimpleText textopuntosanterior;
	private HSimpleText textorecord;
	private TipoDensidad densidadJuego;
	private String panelStringJuego;
	private HBitmap bfinal;
	private HButton bfacebook;
	private HButton btwitter;

	public FinalScreen(HKView hk, String nombre) {
		super(hk, nombre);
		this.hk = hk;
		this.registerOnKeyListener(this);
	}

	@Override
	public void initScreen() {
		super.initScreen();

		// IDs 0, 1 and 2 set on these buttons are the cases onHBClick switches on.
		siguiente = new HButton(res, R.drawable.play, null, HButton.hoverMode.Bigger, null);
		siguiente.setID(0);
		siguiente.setOnHBClickListener(this);

		bfacebook = new HButton(res, R.drawable.f_logo, null, HButton.hoverMode.Bigger, null);
		bfacebook.setOnHBClickListener(this);
		bfacebook.setID(1);

		btwitter = new HButton(res, R.drawable.btwitter, null, HButton.hoverMode.Bigger, null);
		btwitter.setOnHBClickListener(this);
		btwitter.setID(2);

		texto = new HSimpleText(null, 20, null);
		texto.setAlign(ALIGN.CENTRADO);
		texto.setColor(Color.WHITE);
		texto.getPaint().setAntiAlias(true);

		textopuntosanterior = new HSimpleText(null, 20, null);
		textopuntosanterior.setAlign(ALIGN.CENTRADO);
		textopuntosanterior.setColor(Color.WHITE);
		textopuntosanterior.getPaint().setAntiAlias(true);

		textorecord = new HSimpleText(null, 20, null);
		textorecord.setAlign(ALIGN.CENTRADO);
		textorecord.setColor(Color.WHITE);
		textorecord.getPaint().setAntiAlias(true);
		
		// This bitmap is replaced on every state change with the parent's puzzle image, then
		// resized and positioned.
		bfinal = new HBitmap(1, 1, null);

		addHObject(texto);
		addHObject(textopuntosanterior);
		addHObject(textorecord);
		addHObject(siguiente);
		addHObject(bfacebook);
		addHObject(btwitter);
		addHObject(bfinal);

	}

	@Override
	public void onHKObjectSizeChanged(float oldWidth, float oldHeight,
			float newWidth, float newHeight) {
		super.onHKObjectSizeChanged(oldWidth, oldHeight, newWidth, newHeight);
		// The children exist only after initScreen, so layout is skipped before then.
		if (isInitialized()) {

			// Sizes scale with the width. At width 720 the play button is 165.6 px square, with
			// its top 1.16 of its height above the bottom edge. The right button is 120 px and the
			// left about 102.9 px, both at y 144. Text size is 720/19 = 37.
			siguiente.setAncho(0.23f * newWidth);
			siguiente.setAlto(0.23f * newWidth);
			siguiente.setposXY(newWidth / 2 - siguiente.getAncho() / 2,
					newHeight - siguiente.getAlto() * 1.16f);

			btwitter.setAlto(newWidth / 6);
			btwitter.setAncho(newWidth / 6);
			btwitter.setposXY(newWidth - btwitter.getAncho() - newWidth / 20, newWidth / 5);

			bfacebook.setAlto(newWidth / 7);
			bfacebook.setAncho(newWidth / 7);
			bfacebook.setposXY(newWidth / 20, newWidth / 5);
			
			
			texto.setTextSize((int) (newWidth / 19));
			textopuntosanterior.setTextSize((int) (newWidth / 19));
			textorecord.setTextSize((int) (newWidth / 19));
		}
	}

	@Override
	public boolean updateTouchEvents(MotionEvent event) {
		// Always returns true, so every touch is consumed here.
		super.updateTouchEvents(event);
		return true;
	}

	@Override
	public void onHObjectStateChanged(int fromState, int toState) {
		super.onHObjectStateChanged(fromState, toState);

		// STATE_NONE: screen hidden
		if (toState != STATE_NONE) {
			((MainActivity) hk.getHapp().getAppActivity()).setOpcionMenuNuevaPartidaVisibilidad(false);
			// stop must come before getRawtime, which throws while the timer is running.
			SopaApplication.playdb.stop();
			
			// Converts milliseconds to seconds; for example, 83500 ms becomes 83.5.
			float tiempototal = SopaApplication.playdb.getRawtime()/(float)1000L;
			
			texto.text(hk.getHapp().getAppActivity().getString(R.string.mensaje_mens_felecidades)+" "+tiempototal+ " "+hk.getHapp().getAppActivity().getString(R.string.mensaje_segundos));

			 // The key is the panel key, an underscore, then the density's string form, so each
			 // panel and density pair keeps its own best time.
			 String p=panelStringJuego+"_"+densidadJuego;
			 float puntuacionanterior = SopaApplication.getPuntuacion(p);
				
			textorecord.text("");
			textopuntosanterior.text("");
			// A value of -1 means no score is stored, and a lower time wins. With 90.0 stored and
			// 83.5 now, 83.5 is stored, 83500 ms is submitted and the record message is shown.
			// With nothing stored, the time is stored and submitted without the record message.
			if(puntuacionanterior>tiempototal || puntuacionanterior==-1) {
				SopaApplication.setPuntuacion(p,tiempototal);
				((MainActivity)hk.getHapp().getAppActivity()).submitScoreAndWiteToPrefs(panelStringJuego, (long)(tiempototal*1000L));
				if(puntuacionanterior>tiempototal) textorecord.text(hk.getHapp().getAppActivity().getString(R.string.mensaje_record1));
			}	

			// Shows the score read before any update, so a new record still displays the old best.
			if(puntuacionanterior!=-1) textopuntosanterior.text(hk.getHapp().getAppActivity().getString(R.string.mensaje_mens_puntuacionanterior)+" "+puntuacionanterior);
			// Deleting the timer file makes the next game's total start from zero.
			SopaApplication.playdb.removeDB();
			
		}
		else 	((MainActivity) hk.getHapp().getAppActivity()).setOpcionMenuNuevaPartidaVisibilidad(true);
		
		// Runs whether the screen is being shown or hidden, and the cast requires the parent to be
		// a SopaScreen. The image is drawn at 38% of its pixel size, centred horizontally, with
		// its top level with the left button.
		bfinal.setBitmap(((SopaScreen) getParent()).getBitmapSopa());
		bfinal.setAlto(0.38f*bfinal.getBitmap().getHeight());
		bfinal.setAncho(0.38f*bfinal.getBitmap().getWidth());
		bfinal.setposXY(getAncho() / 2 - bfinal.getAncho() / 2, bfacebook.getposY());
		
		// The three text lines sit at 1.07, 1.3 and 1.51 times the image's getSuelo value.
		texto.setposXY(20, bfinal.getSuelo()*1.07f);
		textopuntosanterior.setposXY(20, bfinal.getSuelo()*1.3f);
		textorecord.setposXY(20, bfinal.getSuelo()*1.51f);
	}

	public void setDatosJuego(String key, TipoDensidad densidadJuego) {
		this.densidadJuego = densidadJuego;
		panelStringJuego = key;
	}

	@Override
	public boolean onHBClick(HButton hb, MotionEvent event) {
		// Buttons act only on release, not on press or move.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (hb.getID()) {
			case 0:
				pushNuevaPartida();
				break;
			case 1:
				/* Facebook */
				Intent intent = null;
				// The app link is tried first. If starting it throws, for example because no app
				// handles it, the web page is opened instead.
				try {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
					hk.getContext().startActivity(intent);
				} catch (Exception e) {
					intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://www.facebook.com/pages/Example-Page/000000000000000"));
					hk.getContext().startActivity(intent);
				}
				break;
			case 2:
			if (event.getAction() == MotionEvent.ACTION_UP) {
			// The shared message starts with the congratulation text shown on screen, so it
			// includes the time.
			String mensaje=texto.getText() +", "+ hk.getHapp().getAppActivity().getString(R.string.mensaje_share)+" "+hk.getHapp().getAppActivity().getString(R.string.app_name);
			
			try {
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				
				// An RGB_565 copy is compressed to JPEG at quality 50 in memory before it is
				// written to the private file.
				Bitmap resizedBitmap = bfinal.getBitmap().copy(Bitmap.Config.RGB_565, true);
				resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bs);
				try {
					// The file stays private; the share target reads it through the app's
					// FileProvider, with the read grant below.
					FileOutputStream fo = hk.getHapp().getAppActivity().openFileOutput("Puzzle.jpg",Context.MODE_PRIVATE);
					fo.write(bs.toByteArray());
					fo.flush();
					fo.close();
					Uri uriToImage = FileProvider.getUriForFile(hk.getHapp().getAppActivity(), "com.seltanor.sopadeletras.fileprovider", hk.getHapp().getAppActivity().getFileStreamPath("Puzzle.jpg"));
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
					shareIntent.putExtra(Intent.EXTRA_TEXT,mensaje+", https://market.android.com/details?id=com.seltanor.sopadeletras");
					shareIntent.setType("image/jpeg");
					shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// The chooser has no title, and the user picks the target app.
					hk.context.startActivity(Intent.createChooser(shareIntent, null));
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (final ActivityNotFoundException ex) {
					Intent intentTwitter = new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/#!/examplestudio"));
					hk.context.startActivity(intentTwitter);
			}
			} 	
			break;
			}
		}

		return (true);
	}

	private void pushNuevaPartida() {
		// The final screen is hidden first, then a new game starts and the parent is reset to
		// STATE_T.
		setHObjectState(STATE_NONE);
		((MainActivity) hk.getHapp().getAppActivity()).nuevaPartida();
		getParent().setHObjectState(STATE_T);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// Releasing Back closes the activity. True is returned for every key, so all keys are
			// consumed.
			hk.getHapp().getAppActivity().finish(); 
		}
		return (true);
	}
}
