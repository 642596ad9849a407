/*
 * Four step directions: NORTE and SUR move along y, ESTE and OESTE along x.
 */
package com.seltanor.sopadeletras.world;

public enum TipoDireccion {
NORTE,SUR,ESTE,OESTE;
}
