/*
 * Declares an enum type with no constants, so no instance exists.
 */
package com.seltanor.sopadeletras.world;

public enum Tipoestado {
    ;
}
