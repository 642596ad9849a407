/*
 * Defines the letters a board tile can hold and converts between each letter and its integer
 * Unicode code point, in both directions. getUnicodeValue and getValores are static switch tables
 * that mirror each other, so a letter converted to a number and back gives the same constant.
 * VACIA and ANY are markers, not letters: VACIA has no code point, and ANY is what getValores
 * returns for any number it does not map. Enum order, and so ordinal(), follows declaration order,
 * not numeric code point order.
 */
package com.seltanor.sopadeletras.world;

// <editor-fold defaultstate="collapsed" desc="Tipo Ficha Enum [Descripcion]">
/**
 * TipoFicha:
 * A;B;C;D;E;F;G;H;I;J;K;L;M;N;Ñ;O;P;Q;R;S;T;U;V;W;X;Y;Z
 */// </editor-fold>
public enum TipoFicha{
        /**
         * Basic Latin capitals with code points 65 to 90, so for these the value equals the
         * character itself, e.g. (int) 'A' is 65.
         */
        A                  ,
        B                  ,
        C                  ,
        D                  ,
        E                  ,
        F                  ,
        G                  ,
        H                  ,
        I                  ,
        J                  ,
        K                  ,
        L                  ,
        M                  ,
        N                  ,
        O                  ,
        P                  ,
        Q                  ,
        R                  ,
        S                  ,
        T                  ,
        U                  ,
        V                  ,
        W                  ,
        X                  ,
        Y                  ,
        Z                  ,
        /**
         * Ñ and the accented capitals after it lie in the Latin-1 range 192 to 223, except Œ and Ÿ
         * at 338 and 376; a letter added here needs matching cases in both switch methods to
         * convert either way.
         */
        Ñ                  ,
        Á                  ,
        É                  ,
        Í                  ,
        Ó                  ,
        Ú                  ,
        À                  ,
        È                  ,
        Ì                  ,
        Ò                  ,
        Ù                  ,
        Ü                  ,
        Ï                  ,
        Ä                  ,
        Ë                  ,
        Ÿ                 ,
        Ö                 ,
        Â                 ,
        Ê                 ,
        Î                 ,
        Ô                 ,
        Û                 ,
        Æ                 ,
        Œ                 ,
        Ã                 ,
        Õ                 ,
        ß                 ,
        Å                 ,
        Ç                 ,
        /**
         * Thirty-three Cyrillic capitals, all within 1040 to 1071 except Ё at 1025.
         */
        А,Б,В,Г,Д,Е,Ж,З,И,Й,К,Л,М,Н,О,П,Р,С,Т,У,Ф,Х,Ц,Ч,Ш,Щ,Ъ,Ь,Ю,Я,Ё,Э,Ы                  ,
        /**
         * VACIA and ANY carry no character: getUnicodeValue returns -1 for both, and getValores
         * never returns VACIA, so VACIA cannot be rebuilt from a number.
         */
        VACIA              ,
        ANY               ;
    
            
    /**
     * Returns the code point of the letter the constant stands for, through one case per constant;
     * e.g. Ñ gives 209 and Я gives 1071.
     */
    public static int getUnicodeValue(TipoFicha ficha){
        // Switching on a null argument throws NullPointerException before any case is tested.
        switch (ficha) {
            case A: return 65;       
            case B: return 66;
            case C: return 67;               
            case D: return 68; 
            case E: return 69;              
            case F: return 70;
            case G: return 71;            
            case H: return 72;
            case I: return 73;             
            case J: return 74;
            case K: return 75;               
            case L: return 76;
            case M: return 77;              
            case N: return 78;    
            case O: return 79;            
            case P: return 80;
            case Q: return 81;            
            case R: return 82;
            case S: return 83;           
            case T: return 84; 
            case U: return 85;          
            case V: return 86;     
            case W: return 87;         
            case X: return 88;     
            case Y: return 89;              
            case Z: return 90;              
            // Latin cases here are not in numeric order; each case is matched by constant, so
            // their order has no effect on the result.
            case Ñ: return 209;
            case Á: return 193;
            case É: return 201;              
            case Í: return 205;  
            case Ó: return 211;              
            case Ú: return 218;
            case À: return 192;           
            case È: return 200;
            case Ì: return 204;           
            case Ò: return 210;
            case Ù: return 217;           
            case Ü: return 220;
            case Ï: return 207;           
            case Ä: return 196;
            case Å: return 197;           
            case Ë: return 203;
            case Ö: return 214;           
            case Â: return 194;
            case Ê: return 202;           
            case Î: return 206;
            case Ô: return 212;           
            case Û: return 219;
            case Æ: return 198;           
            case Œ: return 338;
            case Ã: return 195;           
            case Õ: return 213;
            case ß: return 223; 
            case Ç: return 199;    
            case Ÿ: return 376;
            // Cyrillic values count up from 1040 for А; Ы at 1067 and Э at 1069 are listed further
            // down but fill the gaps between Ъ, Ь and Ю.
            case А: return 1040; 
            case Б: return 1041;
            case В: return 1042;               
            case Г: return 1043; 
            case Д: return 1044;              
            case Е: return 1045;
            case Ж: return 1046;            
            case З: return 1047;
            case И: return 1048;             
            case Й: return 1049;
            case К: return 1050;               
            case Л: return 1051;
            case М: return 1052;              
            case Н: return 1053;    
            case О: return 1054;            
            case П: return 1055;
            case Р: return 1056;            
            case С: return 1057;
            case Т: return 1058;           
            case У: return 1059; 
            case Ф: return 1060;          
            case Х: return 1061;     
            case Ц: return 1062;         
            case Ч: return 1063;      
            case Ш: return 1064;             
            case Щ: return 1065;              
            case Ъ: return 1066;              
            case Ь: return 1068;
            case Ю: return 1070;           
            case Я: return 1071;
            case Ё: return 1025;           
            case Э: return 1069;
            case Ы: return 1067;
            // Only VACIA and ANY reach this default, since every other constant has its own case
            // above; -1 lies outside the code point range, so it cannot clash with a real letter.
            default: return -1;
        }   
    }
    /**
     * Inverse of getUnicodeValue: takes a code point and returns the matching constant, e.g. 65
     * gives A and 1025 gives Ё. Lower-case letters are not mapped, so 97 ('a') gives ANY; to get a
     * letter, pass the capital's code point.
     */
    public static TipoFicha getValores(int indice){
        // An int switch needs no null check, so every int input is accepted and reaches either a
        // case or the default.
        switch (indice) {
            case 65: return A;       
            case 66: return B;
            case 67: return C;               
            case 68: return D; 
            case 69: return E;              
            case 70: return F;
            case 71: return G;            
            case 72: return H;
            case 73: return I;             
            case 74: return J;
            case 75: return K;               
            case 76: return L;
            case 77: return M;              
            case 78: return N;    
            case 79: return O;            
            case 80: return P;
            case 81: return Q;            
            case 82: return R;
            case 83: return S;           
            case 84: return T; 
            case 85: return U;          
            case 86: return V;     
            case 87: return W;         
            case 88: return X;     
            case 89: return Y;              
            case 90: return Z;              
            case 209: return Ñ;
            case 193: return Á;
            case 201: return É;              
            case 205: return Í;  
            case 211: return Ó;              
            case 218: return Ú;
            case 192: return À;           
            case 200: return È;
            case 204: return Ì;           
            case 210: return Ò;
            case 217: return Ù;           
            case 220: return Ü;
            case 207: return Ï;           
            case 196: return Ä;
            case 197: return Å;           
            case 203: return Ë;
            case 214: return Ö;           
            case 194: return Â;
            case 202: return Ê;           
            case 206: return Î;
            case 212: return Ô;           
            case 219: return Û;
            case 198: return Æ;           
            case 338: return Œ;
            case 195: return Ã;           
            case 213: return Õ;
            case 223: return ß; 
            case 199: return Ç;    
            case 376: return Ÿ;       
            // Cyrillic cases run in numeric order here, unlike in getUnicodeValue, which lists Ь,
            // Ю, Я, Ё, Э, Ы out of sequence; both give the same mapping.
            case 1040: return А;
            case 1041: return Б;
            case 1042: return В;
            case 1043: return Г;
            case 1044: return Д;
            case 1045: return Е;
            case 1046: return Ж;
            case 1047: return З;
            case 1048: return И;
            case 1049: return Й;
            case 1050: return К;
            case 1051: return Л;
            case 1052: return М;
            case 1053: return Н;
            case 1054: return О;
            case 1055: return П;
            case 1056: return Р;
            case 1057: return С;
            case 1058: return Т;
            case 1059: return У;
            case 1060: return Ф;
            case 1061: return Х;
            case 1062: return Ц;
            case 1063: return Ч;
            case 1064: return Ш;
            case 1065: return Щ;
            case 1066: return Ъ;
            case 1067: return Ы;
            case 1068: return Ь;
            case 1069: return Э;
            case 1070: return Ю;
            case 1071: return Я;           
            case 1025: return Ё;
            // Any number without a case, including -1 from getUnicodeValue, zero or negative
            // input, yields ANY instead of throwing or returning null, so
            // getValores(getUnicodeValue(VACIA)) is ANY.
            default: return ANY;
        }
    }

}
// </editor-fold>
