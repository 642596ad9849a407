package com.SelbeVex.Util;

import android.os.Handler;

/**
 * CountDownTimer simple, crea la instancia indicando los segundos y luego
 * comienza la cuenta atras con el metodo start() y para con el metodo cancel().
 * 
 * <br>
 * Para poder empezar a ejecutar la cuenta atras debes de llamar al metodo
 * start() que es donde se lanzara el onCuentaAtrasStart(). Cada segundo
 * (Tick) se enviara onCuentaAtrasTick().
 * <br>
 * Cuando la cuenta atras termina se envia onCuentaAtrasFinish().
 * 
 */
public class CuentaAtras implements Runnable {
	private CuentaAtrasListener listener;
	private Handler hnd;
	private int MAX;
	private int contador;
	private boolean paused;
	private int ID;

	/**
	 * Constructor de la clase, se crea la instancia indicando los segundos que
	 * se cuentan atras.
	 * 
	 * @param segundos
	 *            Numero de segundos.
	 * @param id
	 *            Identificador que se pasa al listener.
	 */
	public CuentaAtras(int segundos, int id) {
		// The Handler is bound to the Looper of the creating thread, so ticks and listener calls
		// run on that thread.
		hnd = new Handler();
		MAX = segundos;
		contador = segundos;
		paused = false;

		if (segundos < 0) {
			throw new IllegalArgumentException(
					"ERROR: El contador debe ser mayor o igual que cero");
		}
		this.ID = id;
	}

	/**
	 * Cambia los segundos del contador.
	 * 
	 * @param segundos
	 */
	public void setSegundos(int segundos) {
		if (!this.ready()) {
			throw new IllegalStateException(
					"no es posible cambiar este parametro hasta que no este reseteado el contador");
		} else {
			this.MAX = segundos;
			contador = segundos;
		}
	}

	public boolean ready() {
		// Ready only when not paused and the count is at its start (MAX) or at zero. A countdown
		// that is running or paused is not ready.
		if (contador != 0 && contador != MAX || paused) {
			return false;
		}

		return true;
	}

	public void start() {
		if (hnd == null) {
			throw new NullPointerException("ERROR: Handler es null");
		}
		if (this.ready()) {
			if (listener != null) {
				listener.onCuentaAtrasStart(ID);
			}
			// onCuentaAtrasStart fires first, and the first tick comes one second later.
			hnd.postDelayed(this, 1000);
		}
	}

	public void setOnCuentatrasListener(CuentaAtrasListener listener) {
		this.listener = listener;
	}

	/**
	 * aborta la cuenta atras y devuelve el evento al handler
	 */
	public void cancel() {
		// With contador at 1, the run() posted right away reaches zero. So cancel fires one more
		// tick, then onCuentaAtrasFinish, and contador is restored to MAX. A pause is ended too, so
		// the countdown is ready again afterwards.
		contador = 1;
		paused = false;
		hnd.removeCallbacks(this);
		hnd.post(this);// con el contador a 1 el siguiente tick finaliza la cuenta

	}

	/**
	 * Reinicia el contador de la cuenta atras. Provoca una parada si el
	 * contador se esta ejecutando
	 */
	public void reset() {
		contador = MAX;
		hnd.removeCallbacks(this);
		paused = false;
	}

	/**
	 * Vuelve a activar el contador despues de un Pause().
	 */
	public void resume() {
		paused = false;
		// run() is posted at once, so the next tick follows resume immediately instead of after
		// the rest of the interrupted second.
		hnd.post(this);
		if (listener != null) {
			listener.onCuentaAtrasResume(ID);
		}
	}

	/**
	 * Detiene el contador momentaneamente.
	 */
	public void pause() {
		paused = true;

		hnd.removeCallbacks(this);
		if (listener != null) {
			listener.onCuentaAtrasPause(ID);
		}
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Retorna el valor actual del contador. Al iniciar una nueva instancia es
	 * igual a los segundos del tiempo del contador. Al finalizar la cuenta
	 * atras vuelve a valer los segundos iniciales.
	 * 
	 * @return retorna contador
	 */
	public int getContador() {
		return contador;
	}

	/**
	 * Se asegura de destruir el countDown quitando los eventos de hnd y
	 * desreferenciando el objeto y al list.
	 * 
	 * <br>
	 * Si el countdown se quiere reutilizar ahora es inutil.
	 */
	public void destroy() {
		hnd.removeCallbacks(this);
		hnd = null;
		listener = null;
	}
	public void run() {
		// solo se descuenta mientras queden segundos
		if (contador > 0) {
			contador--;
			if (listener != null) {
				listener.onCuentaAtrasTick(ID);
			}
			if (contador > 0) {
				// Removing first keeps a single pending callback even if run() had been posted
				// twice.
				hnd.removeCallbacks(this);
                hnd.postDelayed(this, 1000);

			} else
				finalizar_cuenta();
		}

	}

	private void finalizar_cuenta() {
		if (listener != null) {
			listener.onCuentaAtrasFinish(ID);
		}

		// Restoring MAX makes ready() true again, so the same instance can be started again.
		contador = MAX;
	}

}
