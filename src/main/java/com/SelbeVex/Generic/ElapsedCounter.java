/*
 * Measures time since the first value passed to resume and, separately, sums frame deltas through
 * acumulado; reset clears both.
 */
package com.SelbeVex.Generic;

//cuenta tiempo desdeun punto empezando desde cero
public class ElapsedCounter {
    private float count;
    private float acumulado;
    private int tick=0;

    public ElapsedCounter(){

    }
    public void resume(float tiempo){
        // The tick flag means only the first resume after construction or reset records a start,
        // e.g. resume(5) then resume(9) keeps 5.
        if (tick==0){
            count= tiempo;
            acumulado=0f;
            tick=1;
        }
    }

    public float getElapsed(float tiempo) {
        return tiempo - count;
    }

    public float acumulado(float dt){
        return acumulado+=dt;
    }
    public void reset(){
        tick=0;
        acumulado=0;
        count = 0;
    }
}
