package com.SelbeVex.Sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Gestiona los efectos de sonido del juego.
 */
public class SoundManager {
    private Context mContext;
    private SoundPool mSoundPool;
    private float volumen = 0.9f;
    private boolean activated=true;
    private HashMap<Integer, Integer> mSoundPoolMap;

    /**
     * MaxVolume
     * @param v entre	0.0 a 1.0
     */
    public void setVolumen(float v) {
        if (v < 0.0f || v > 1.0f)
            throw new IllegalArgumentException("El Volumen debe estar entre 0.0 y 1.0");
        this.volumen = v;
    }
    /**
     * Activa - desactiva los efectos de sonido
     * @param enable
     */
    public void enableSound(boolean enable){
    	this.activated=enable;
    }
    /**
     * 
     * @return retorna true si esta activado
     */
    public boolean isEnabled(){
    	return activated;
    }

    public SoundManager() {
    }
/**
 * Inicializa sound pool
 * @param context Application o activity context
 */
    public void initSounds(Context context) {
        mContext = context;
        // A pool from an earlier call is released before it is replaced.
        if (mSoundPool != null) mSoundPool.release();
        // Up to 10 streams play at once. initSounds must run before addSound or playSound, because
        // the pool and the map are created only here.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new HashMap<Integer, Integer>();
    }
/**
 * Añade un sonido al manager
 * @param index identificador del sonido
 * @param soundID id del recurso del sonido
 */
    public void addSound(int index, int soundID) {
        // Stores the id returned by load under index. A repeated index replaces the earlier id.
        mSoundPoolMap.put(index, mSoundPool.load(mContext, soundID, 1));
    }
/**
 * Reproduce un Sound
 * @param index id del sonido
 */
    public void playSound(int index) {    	
    	// An index never added gives null from the map, which throws when unboxed to the int
    	// argument of play.
    	if(activated==true)
        mSoundPool.play(mSoundPoolMap.get(index), volumen, volumen, 1, 0, 1f);
    }
/**
 * reproduce un sonido en modo LOOP (Con bucle) 
 * @param index
 * @return id del stream, para pararlo con stopSound; 0 si no suena
 */
    public int playLoopedSound(int index) {
    	// A loop count of -1 repeats the sound until stopSound is called with the returned id.
    	if(activated==true)
        return mSoundPool.play(mSoundPoolMap.get(index), volumen, volumen, 1, -1, 1f);
    	return 0;
    }
/**
 * Para un sonido que suena
 * @param streamID id devuelto por playLoopedSound
 */
    public void stopSound(int streamID) {
        mSoundPool.stop(streamID);
    }
}
