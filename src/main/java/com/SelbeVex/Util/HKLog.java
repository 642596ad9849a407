/*
 * Wraps Android's Log so that messages are written only while the static logEnabled flag is set;
 * each public shortcut picks a severity, and the private LOG maps it to Log.w, Log.e or Log.i.
 */
package com.SelbeVex.Util;

import android.util.Log;

public class HKLog {
	static public boolean logEnabled;

	/**
	 * The two-argument form logs as a warning, the same as WARN.
	 */
	public static void LOG(String TAG, String data) {
		LOG(TAG, data, severity.WARN);
	}

	/**
	 * Rapido metodo para generar mensajes de warning durante la ejecucion
	 * 
	 * @param TAG
	 * @param data
	 */
	public static void WARN(String TAG, String data) {
		LOG(TAG, data, severity.WARN);
	}

	public static void ERROR(String TAG, String data) {
		LOG(TAG, data, severity.ERROR);
	}

	public static void INFO(String TAG, String data) {
		LOG(TAG, data, severity.INFORMATION);
	}

	private static void LOG(String TAG, String data, severity cp) {
		// logEnabled starts false, so nothing is written until a caller sets it.
		if (logEnabled == false) {
			return;
		}
		switch (cp) {
		case WARN:
			Log.w(TAG, data);
			break;
		case ERROR:
			Log.e(TAG, data);
			break;
		case INFORMATION:
			Log.i(TAG, data);
			break;
		}

	}

	public enum severity {
		WARN, ERROR, INFORMATION
	}

}
