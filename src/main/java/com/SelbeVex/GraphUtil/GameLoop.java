package com.SelbeVex.GraphUtil;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

/** 
Categoria: Loop basico. El bucle de juego puro y duro.
**/
public class GameLoop extends Thread {
	private volatile boolean running;
	private SurfaceHolder holder;
	private HVAbstractSurfaceView HVAbsview;

	public GameLoop(SurfaceHolder holder, HVAbstractSurfaceView view) {
		this.holder = holder;
		this.HVAbsview = view;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean getRunning() {
		return running;
	}

	@Override
	public void run() {
		Canvas canvas;
		// Held as a long, so nanosecond timestamps keep their precision; only the difference is
		// turned into float seconds.
		long tiempoUltimo = System.nanoTime();

		while (running) {
			if (holder.getSurface().isValid()) {
				long tiempoAhora = System.nanoTime();
				
				// tiempo transcurrido en segundos
				float tiempoTranscurrido = (tiempoAhora-tiempoUltimo)/1000000000.0f;

				tiempoUltimo = System.nanoTime();

				// The canvas is locked before input and update run, so those steps happen while
				// the surface is held.
				canvas = holder.lockCanvas();

				HVAbsview.processKeyEvents();
				HVAbsview.processTouchEvents();
				HVAbsview.update(tiempoTranscurrido);

				// lockCanvas may return null; update has still run for this frame, only drawing
				// and posting are skipped.
				if (canvas != null) {
					canvas.drawColor(Color.BLACK);
					HVAbsview.render(canvas);
					holder.unlockCanvasAndPost(canvas);
					HVAbsview.onCanvasPosted();
				}

			}
		}
	}	
}
