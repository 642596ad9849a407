package com.SelbeVex.Util;

public class MilisTimeTool {
	/**
	 * 
	 * @param millisStart
	 * @param millisEnd
	 * @return Cadena de texto de la forma (1h31m 27s)
	 */
	public static String milisDiffToHMSString(long millisStart,long millisEnd){
		if(millisEnd<millisStart){
			throw new IllegalArgumentException("MilisEnd ha de ser mayor o igual que milisStart");
		}		
		return MilisTimeTool.milisToHMSString(millisEnd-millisStart);
	}
	/**
	 * 
	 * @param millis
	 * @return Cadena de texto de la forma (1h31m 27s)
	 */
	public static String milisToHMSString(long millis){
		// Milliseconds are truncated, not rounded: 1,999 ms counts as 1 s.
		long seconds = (millis / 1000);
		long hours = seconds / 3600;
		long aux = seconds % 3600;
		long minutes = aux / 60;
		long secs = aux % 60;
		String cadena = "";
		// Hours appear only when nonzero, while minutes and seconds always appear. E.g. 5,487,000
		// ms is 5487 s and gives "1h31m 27s"; 27,000 ms gives "0m 27s".
		cadena += (hours > 0) ? hours +"h" : "";
		cadena += minutes + "m " + secs + "s";
		return cadena;
	}
	/**
	 * Devuelve las horas completas que llevan en milisegundos
	 * @param millis
	 * @return
	 */
	public static long milisToHours(long millis){
		long seconds = (millis / 1000);
		long hours = seconds / 3600;
		return hours;
	}
	/**
	 * Devuelve los minutos completos que llevan en milisegundos
	 * @param millis
	 * @return
	 */
	public static long milisToMinutes(long millis){
		long seconds = (millis / 1000);
		// These are total minutes, not wrapped at 60: 5,487,000 ms gives 91.
		long minutes=seconds/60;
		return minutes;
	}
	/**
	 * Devuelve los segundos completos que llevan en milisegundos
	 * @param millis
	 * @return
	 */
	public static long milisToSeconds(long millis){
		long seconds = (millis / 1000);
		return seconds;
	}
}
