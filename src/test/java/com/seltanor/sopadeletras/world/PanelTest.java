/*
 * Plain unit tests for PanelSopaLetras: each builds a small panel, places squares with SetCuadro,
 * and checks the empty-run search, the random pick by type and the count of filled squares.
 */
package com.seltanor.sopadeletras.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The grid's searches and its count of filled squares. */
public class PanelTest {

	/** One row of seven: empty, empty, A, empty, empty, empty, empty. */
	private static PanelSopaLetras row() {
		PanelSopaLetras panel = new PanelSopaLetras(1, 7);
		panel.SetCuadro(new Cuadro(2, 0, TipoFicha.A));
		return panel;
	}

	@Test
	public void emptyRunsOnALineComeApart() {
		PanelSopaLetras panel = row();
		// Empty runs of length 2 or more along the horizontal line: cells 0–1 and 3–6 give two
		// runs of 2 and 4, and the second run starts at x 3.
		VectorList<Cuadro> runs = panel.getVaciosConsecutivos(TipoVector.HORIZONTAL, new Cuadro(0, 0, TipoFicha.ANY), 2);
		assertEquals(2, runs.getLength());
		assertEquals(2, runs.getLength(0));
		assertEquals(4, runs.getLength(1));
		assertEquals(3, runs.getItem(1, 0).x);
	}

	@Test
	public void aRandomSquareOfATypeTheLineLacksIsNone() {
		// The row holds no B, so the pick returns null.
		assertNull(row().getCuadroRND(TipoFicha.B, TipoVector.HORIZONTAL, new Cuadro(0, 0, TipoFicha.ANY)));
	}

	@Test
	public void onlyFilledSquaresCount() {
		PanelSopaLetras panel = new PanelSopaLetras(1, 2);
		panel.SetCuadro(new Cuadro(0, 0, TipoFicha.A));
		// A second SetCuadro on the same cell replaces the first, so the count stays at 1.
		panel.SetCuadro(new Cuadro(0, 0, TipoFicha.B));
		assertEquals(1, panel.getOcupados());
		// One filled square out of two is not full.
		assertFalse(panel.panelLleno());
		// Writing VACIA empties the cell again, taking the count back to 0.
		panel.SetCuadro(new Cuadro(0, 0, TipoFicha.VACIA));
		assertEquals(0, panel.getOcupados());
	}
}
