/*
 * Hides a non-negative int inside a string of random letters and digits and reads it back.
 * hkEncode writes, at index pos, one digit giving the length of the hex form followed by the
 * uppercase hex digits. hkDecode reads those digits from the last encoded string or from a given
 * one.
 */
package com.seltanor.sopadeletras;

import java.util.Random;

public class HKencode {
    private int pos;
    private int secretLenght;
    private String s;


    /**
     * secretLenght must be at least pos (416), or the inserts in hkEncode throw
     * StringIndexOutOfBoundsException.
     */
    public HKencode(int secretLenght) {
        Random r = new Random();
        this.secretLenght = secretLenght;
        r.nextInt(secretLenght);
        pos=416;
    }

    public int hkDecode() {
        // Example: magic 3 gives hex "3", stored as "13" at pos, so k is 1 and "3" parses back to
        // 3.
        int k=Integer.valueOf(s.substring(pos, pos+1));//leemos el caracter que es un int y nos dice los caracteres que es el resultado
        int result=Integer.parseInt(s.substring(pos+1,pos+1+k), 16);
        return (result);
    }

    public int hkDecode(String val) {
        s=val;
        return(hkDecode());
    }

    public String hkEncode(int magic){
        Random r = new Random();
        StringBuilder s=new StringBuilder("");
        int[] numes={0,1,2,3,4,5,6,7,8,9};
        String[] letras={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
        for(int i=0; i<secretLenght; i++){
            int indexL=r.nextInt(26);
            int indexN=r.nextInt(10);
            int mag=r.nextInt(100);
            if( (mag&1) == 0 ) {
                s.append(letras[indexL]);
            }
            else {
                s.append(numes[indexN]);
            }
        }
        String junk=Integer.toHexString(magic).toUpperCase();
        s.replace(pos,pos,Integer.toString(junk.length()));
        s.replace(pos+1,pos+1,junk);
        this.s=s.toString();
        return(s.toString());
    }

};
