package com.SelbeVex.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * 
 * Sirve para calcular el tiempo transcurrido jugando. Cada intervalo entre
 * start() y stop() se guarda como una linea en un fichero, y getRawtime()
 * devuelve la suma de todos los intervalos guardados.
 * 
 */
public class ElapsedPlayDB {
	private long start = 0;
	private long end = 0;
	private String rutabd;
	private boolean running;
	/**
	 * 
	 * @param rutabd
	 *            Ruta del fichero donde se acumulan los tiempos.
	 * 
	 */
	public ElapsedPlayDB(String rutabd) {
		this.rutabd = rutabd;
		this.running = false;
	}

	public void start() {
		start = System.currentTimeMillis();
		running = true;
	}

	public void stop() {

		// A stop without a start does nothing.
		if (running == false) {
			return;
		}
		end = System.currentTimeMillis();
		// Only positive intervals from a real start are saved. If the clock went backwards,
		// running stays true and the interval stays open.
		if ((end > start) && (start > 0)) {
			this.guardaLinea(end - start);
			start = 0;
			this.running = false;
		}

	}

	/**
	 * Devuelve el tiempo acumulado en el fichero.
	 * 
	 * @return El tiempo acumulado en total de la BD
	 */
	public long getRawtime() {
		// The total excludes the interval in progress, so reading while running is refused.
		if (running == true) {
			throw new IllegalStateException(
					"El contador no está balanceado. debes pararlo primero");
		}
		return carga();
	}
	/**
	 * Borra el fichero en donde se han almacenado los datos.
	 */
	public void removeDB(){
		File f=new File(this.rutabd);
		// Deleting a file that does not exist just returns false, and the total then reads as 0.
		f.delete();
		start = 0;
		end = 0;
		this.running = false;
	}

	// Carga
	private long carga() {
		long valor = 0;
		try {

			FileReader fr = new FileReader(rutabd);
			BufferedReader br = new BufferedReader(fr);
			String linea;
			while ((linea = br.readLine()) != null) {
				// Blank lines are skipped. A non-numeric line throws inside the try, and the sum
				// read so far is returned.
				if (linea.length() > 0)
					valor += Long.valueOf(linea).longValue();
			}
			// Cerrar archivos
			br.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return valor;
	}

	// Guardar (añade una linea al final)
	private void guardaLinea(long valor) {
		try {
			// Append mode: each call adds one line holding the interval in milliseconds.
			FileWriter fw = new FileWriter(rutabd, true);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(String.valueOf(valor));
			bw.newLine();// siguiente linea
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
