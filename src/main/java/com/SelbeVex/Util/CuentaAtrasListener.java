/*
 * Callbacks a countdown sends on start, each tick, pause, resume and finish, each receiving the
 * countdown's id.
 */
package com.SelbeVex.Util;

public interface CuentaAtrasListener {
	public void onCuentaAtrasStart(int ID);
	public void onCuentaAtrasFinish(int ID);
	public void onCuentaAtrasTick(int ID);
	public void onCuentaAtrasPause(int ID);
	public void onCuentaAtrasResume(int ID);
}
