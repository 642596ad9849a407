/*
 * Sets up process-wide state when the app starts and reads the saved settings for the rest of the
 * game. onCreate opens the shared preferences, records the locale and the files directory, builds
 * the static helpers, and copies each bundled database under assets/dbs whose version is newer
 * than the one recorded in the preferences. The static getters then turn stored list indexes into
 * a board size, a font scale, a density value and a language file path; they all read prefs, so
 * onCreate must have run before any of them.
 */
package com.seltanor.sopadeletras;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.seltanor.sopadeletras.world.TipoDensidad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class SopaApplication extends Application{

	/**
	 * Preference keys shared with the settings screen and the getters below.
	 */
	public static final String KEYPREF_PANEL = "panel";
	public static final String KEYPREF_DENSIDAD = "densidad";
	public static final String KEYPREF_FUENTE = "fuente";
	public static final String KEYPREF_IDIOMA = "idioma";
	public static final String KEYPREF_SELECCION = "modoseleccion";
	public static final String KEYPREF_REJILLA = "rejilla";
	public static final String KEYPREF_AP = "ap";
	public static final String KEYPREF_MORE = "more";
	public static final String KEYPREF_PUNTUAR = "puntuar";
	public static final String KEYPREF_TEMA = "tema";
	public static final String KEYPREF_REVERSESELECT = "reverseselect";

	public static HelperSQL helperSQL;
	public static HKencode hKencode;
	public static ElapsedPlayDB playdb;
	private static Locale currentLocale=null;
	private static String RUTADIRECTORIOUSUARIO = null;
	/**
	 * Folder where language databases are looked up; moveDB resets it to the folder it copies
	 * into.
	 */
	public static String SOPARUTAFICHEROSIDIOMAS = null;
	public static SharedPreferences prefs = null;
	private static Context ctx;

	@Override
	public void onCreate(){
		super.onCreate();
		// This name is the package name plus _preferences, the file the platform's preference
		// screens write by default, so choices made in PrefsActivity are read here.
		prefs = getSharedPreferences("com.seltanor.sopadeletras_preferences",
																  Context.MODE_PRIVATE);
		currentLocale = getResources().getConfiguration().locale;
		RUTADIRECTORIOUSUARIO = getApplicationContext().getFilesDir().getPath() + "/";
		SOPARUTAFICHEROSIDIOMAS = RUTADIRECTORIOUSUARIO;
		playdb = new ElapsedPlayDB(RUTADIRECTORIOUSUARIO + "time.txt");
		helperSQL = new HelperSQL(this,"store",null,1);
		ctx = getApplicationContext();
		hKencode = new HKencode(1024);
		
		try{
			String DIRDB = "dbs";
			String[] ficheros = getAssets().list(DIRDB);
			for(String ficheroactual : ficheros){
				// asset names are "<version>_<destination>"
				String[] pieces = ficheroactual.split("_");
				// For "3_en", the version is 3 and the destination "en": if the int stored under
				// key "en" is below 3, or absent and read as -1, version 3 is saved and dbs/3_en
				// is copied into the files directory as "en". The prefix must parse as an integer.
				int nversion = Integer.valueOf(pieces[0]);
				String destPath = pieces[1];
				int oldversion = prefs.getInt(destPath, -1);
				if(oldversion < nversion){
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt(destPath,nversion);
					editor.commit();
					moveDB(destPath, ficheroactual,DIRDB,null);
				}
			}
		}
		catch(IOException ie){
			ie.printStackTrace();
		}
	}
	/**
	 * Copies assets/<assetDIR>/<newfich> into the files directory, or its subdir folder, under the
	 * name dst, creating the folder when needed; a null subdir means the files directory itself.
	 * Any failure, including an absent asset, is ignored.
	 */
	private void moveDB(String dst,String newfich,String assetDIR,String subdir){
        String inFileName = null;
        if (assetDIR == null)
            assetDIR = "";
        String dstPath;
        if (subdir == null)
			dstPath = RUTADIRECTORIOUSUARIO ;
        else{
        	dstPath = RUTADIRECTORIOUSUARIO + subdir + "/";
        }
        // Set before the copy, so language paths point at this folder whether or not the copy
        // succeeds.
        SOPARUTAFICHEROSIDIOMAS = dstPath;
        dstPath += dst;

        try{
        	inFileName = assetDIR + "/" + newfich;
			InputStream inputStream = getAssets().open(inFileName);

			File f = new File(SOPARUTAFICHEROSIDIOMAS);
			if(!f.exists()){
				f.mkdirs();
			}

			OutputStream output = new FileOutputStream(dstPath);

			byte[] buffer = new byte[1024];
			int length;
			while ((length = inputStream.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			output.flush();
			output.close();
			inputStream.close();
        }
		catch(Exception e){
			// NO DB INICIALES
		}
    }

	/**
	 * Maps the stored panel index to an x by y size; the default "7" gives 11 x 12, and an index
	 * outside 0–11 leaves the point at 0 x 0.
	 */
	public static Point getConfigTamanioPanel(){
		String valor = prefs.getString(KEYPREF_PANEL, "7");
	   	Point rc = new Point();
	   	switch(Integer.valueOf(valor)){
			case 0:
				rc.x = 4;rc.y=4;
				break;
			case 1:
				rc.x = 5;rc.y=5;
				break;
			case 2:
				rc.x = 6;rc.y=6;
				break;
			case 3:
				rc.x = 8;rc.y=8;
				break;
			case 4:
				rc.x = 9;rc.y=9;
				break;
			case 5:
				rc.x = 10;rc.y=10;
				break;
			case 6:
				rc.x = 10;rc.y=11;
				break;
			case 7:
				rc.x = 11;rc.y=12;
				break;
			case 8:
				rc.x = 12;rc.y=13;
				break;
			case 9:
				rc.x = 13;rc.y=14;
				break;
			case 10:
				rc.x = 14;rc.y=15;
				break;
			case 11:
				rc.x = 19;rc.y=20;
				break;
			default:
				break;
			}
		return rc;
	}
	public static TipoDensidad getConfigDensidad(){
		String valor = prefs.getString(KEYPREF_DENSIDAD, "1");
		// Stored values are offset by 3 into the enum order, so the default "1" selects
		// values()[4]; an index past the end throws ArrayIndexOutOfBoundsException.
		TipoDensidad val = TipoDensidad.values()[Integer.valueOf(valor) + 3];
		return val;
	}
	public static float getConfigTamanioFuente(){
	   	String tam = prefs.getString(KEYPREF_FUENTE, "1");
		float rc = 0;
		// Index 0, 1 or 2 gives a scale of .65, .75 or .85; any other index returns 0.
		switch(Integer.valueOf(tam)){
			case 0:
				rc =.65f;
				break;
			case 1:
				rc =.75f;
				break;
			case 2:
				rc =.85f;
				break;
			default:
				break;
			}
		return rc;
	}
	public static int getConfigSeleccion(){
		String sel = prefs.getString(KEYPREF_SELECCION, "0");
		return Integer.valueOf(sel);
	}
	public static boolean getConfigRejilla(){
		return prefs.getBoolean(KEYPREF_REJILLA, false);
	}
	public static int getConfigTema(){
		String rc = prefs.getString(KEYPREF_TEMA, "1");
	   	return Integer.valueOf(rc);
	}
	public static boolean getConfigSeleccionPalabras(){
		return prefs.getBoolean(KEYPREF_REVERSESELECT, false);
	}
	/**
	 * Returns -1 when nothing has been stored under key; setPuntuacion writes in the background
	 * through apply.
	 */
	public static float getPuntuacion(String key){
		return prefs.getFloat(key,-1.0f);
	}
	public static void setPuntuacion(String key, float value){
		SharedPreferences.Editor e = prefs.edit();
		e.putFloat(key, value);
		e.apply();
	}


	public static String getConfigRutaFicheroIdioma(){
		String lang=currentLocale.getLanguage().toLowerCase();
		currentLocale.getCountry().toLowerCase();
		String ivalue=prefs.getString(KEYPREF_IDIOMA, "-1");
		int value = Integer.valueOf(ivalue);
		// With no language chosen ("-1"), the device language picks the index: fr 1, it 2, es 3,
		// pt 4, de 5, ru 6, sv 7, ca 8, nl 9, anything else 0; for example a German locale gives
		// 5, so the path ends in "de".
		if(value==-1)
			value=!lang.equals("fr")?!lang.equals("it")?!lang.equals("es")?!lang.equals("pt")?!lang.equals("de")?
					!lang.equals("ru")?!lang.equals("sv")?!lang.equals("ca")?!lang.equals("nl")?0:
							9:8:7:6:5:4:3:2:1;
		String rc = null;
		// The result is SOPARUTAFICHEROSIDIOMAS plus a two-letter code, matching the destination
		// names used when copying databases; unknown indexes fall back to "en".
		switch(value){
			case 0:
				rc = SOPARUTAFICHEROSIDIOMAS + "en";
				break;
			case 1:
				rc = SOPARUTAFICHEROSIDIOMAS + "fr"; //french
				break;
			case 2:
				rc = SOPARUTAFICHEROSIDIOMAS + "it"; //italiano
				break;
			case 3:
				rc = SOPARUTAFICHEROSIDIOMAS + "es"; //español
				break;
			case 4:
				rc = SOPARUTAFICHEROSIDIOMAS + "pt"; //portugués
				break;
			case 5:
				rc = SOPARUTAFICHEROSIDIOMAS + "de"; //alemana
				break;
			case 6:
				rc = SOPARUTAFICHEROSIDIOMAS + "ru"; //rusa
				break;
			case 7:
				rc = SOPARUTAFICHEROSIDIOMAS + "sv"; //sueca
				break;
			case 8:
				rc = SOPARUTAFICHEROSIDIOMAS + "ca"; //catalán
				break;
			case 9:
				rc = SOPARUTAFICHEROSIDIOMAS + "nl"; //holandesa
				break;
			default:
				rc = SOPARUTAFICHEROSIDIOMAS + "en";
				break;
		}
		return rc;
	}
}
