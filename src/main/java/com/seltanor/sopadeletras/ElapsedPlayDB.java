/*
 * Times play intervals with start and stop, and appends each finished interval to the file at the
 * given path as one line of milliseconds. getRawtime sums every line of that file. Calls must pair
 * start then stop before the total is read. removeDB deletes the file and resets the counter, so
 * the next total starts from zero.
 */
package com.seltanor.sopadeletras;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Accumulates elapsed play time in a file, one interval in milliseconds per line.
 */
public class ElapsedPlayDB {

	private long start = 0;
	private long end = 0;
	private boolean running;
	private String rutabd;

	public ElapsedPlayDB(String rutadb) {
		rutabd = rutadb;
		running = false;
	}

	public void start() {
		start = System.currentTimeMillis();
		running = true;
	}

	public void stop() {
		if (!running)
			return;
		end = System.currentTimeMillis();
		// An interval is stored only when the clock moved forward and start was set. For example,
		// start 1000 and end 4500 appends 3500. Otherwise running stays true, and getRawtime keeps
		// throwing.
		if (end > start && start > 0) {
			long tiempo = end-start;
			start = 0;
			running = false;

			guardaLinea(tiempo);
		}
	}

	public long getRawtime() {
		if (running)
			throw new IllegalStateException(
					"El contador no está balanceado. debes pararlo primero");
		else {
			long tiempoleido = carga();
			return (tiempoleido);
		}
	}
	
	public void removeDB() {
		File f = new File(rutabd);
		f.delete();
		start = 0;
		end = 0;
		running = false;
	}

	/**
	 * Adds up the non-empty lines. A missing file or an unparsable line is caught and logged, and
	 * the sum read so far is returned, which is 0 when the file is absent.
	 */
	private long carga() {
		long dt = 0;
		try {
			FileReader fr = new FileReader(rutabd);
			BufferedReader br = new BufferedReader(fr);
			String linea;
			while ((linea = br.readLine()) != null) {
				if (linea.length() > 0)
					dt += Long.valueOf(linea);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (dt);
	}

	private void guardaLinea(long dt) {
		try {
			// The true argument opens the file in append mode, so each interval becomes a new line
			// and earlier ones are kept.
			FileWriter fw = new FileWriter(rutabd, true);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(String.valueOf(dt));
			bw.newLine();
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
