/*
 * A fixed-size array of int counters addressed by index. Any method given an index outside 0 to
 * length-1 throws ArrayIndexOutOfBoundsException.
 */
package com.SelbeVex.Generic;

public class IncDec_Vector {
    public final int length;
    private int[] vector;

    public IncDec_Vector(int length) {
        this.vector = new int[length];
        // length copies the array size, and the array is never replaced.
        this.length=vector.length;
    }

    public void inc(int pos, int valor) {
        vector[pos] += valor;
    }

    public void inc(int pos) {
        vector[pos] ++;
    }

    public void dec(int pos){
        vector[pos] --;
    }

    public void dec(int pos,int valor){
        vector[pos] -=valor;
    }

    public int getValue(int pos) {
        return vector[pos];
    }

    public void set(int pos, int valor) {
        vector[pos] = valor;
    }

    public void reset(int pos) {
        vector[pos] = 0;
    }
}
