package com.seltanor.sopadeletras.world;

// <editor-fold defaultstate="collapsed" desc="Tipo Vector Enum [Descripcion]">
/**
 * NOTA:           
 * Valores posibles de un Vector:
 * HORIZONTAL, VERTICAL, DIAGONALID, DIAGONALDI;
 * 
 * Cada Vector posee un tipo especifico que representa la direccion en la
 * que se orienta el vector o de la tabla.
 */// </editor-fold>
public enum TipoVector {
    
    /**Identifica la secuencia de fichas colocadas de Izquierda a Derecha en la
    siguiente dirección [  --->  ] */
    HORIZONTAL,
    
     /**Identifica la secuencia de fichas colocadas de Arriba hacia abajo en
    la siguiente dirección: [  ‖     ›  ]*/
    VERTICAL,

    /**Identifica la secuencia de fichas colocadas de Izquierda a Derecha 
    oblicuamente en la siguiente dirección [  \  ]*/
    DIAGONALID,

    /**Identifica la secuencia de fichas colocadas de Derecha a Izquierda. 
    oblicuamente en la siguiente dirección [ / ]*/
    DIAGONALDI
}
//</editor-fold>
