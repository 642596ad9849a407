/*
 * Seven density levels declared from FAKE to MADNESS; ordinal() follows that order.
 */
package com.seltanor.sopadeletras.world;

public enum TipoDensidad {
FAKE,
MUYBAJA,
BAJA,
MEDIA,
ALTA,
MAXIMA,
MADNESS;
}
