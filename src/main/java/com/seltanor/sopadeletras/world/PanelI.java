package com.seltanor.sopadeletras.world;

import java.util.List;

/**
 * Grid contract; list-returning methods may share one buffer between calls.
 */
public interface PanelI {

	public boolean removeLast();

	/**
	 * Returns the most recent write matching the filter; null and ANY mean any write.
	 */
	public Cuadro getUltimoCuadro(TipoFicha filtro);

	/** Edita un elemento del panel con los datos x,y,y valor suministrados */

	public void SetCuadro(Cuadro cuadro);

	// #region Localizadores
	// Metodos de localizacion
	/** Devuelve el cuadro en la posicion -x,y- */
	public Cuadro getCuadro(int x, int y);

	/**
	 * pos is a row-major index from 0 to ALTO*ANCHO-1.
	 */
	public Cuadro getCuadro(int pos);

	/** Devuelve el valor del cuadro posicionado en -x,y- */
	public TipoFicha getValorCuadro(Cuadro c);

	public List<Cuadro> getDiagonalID(Cuadro cuadro);

	public List<Cuadro> getDiagonalDI(Cuadro cuadro);

	public VectorList<Cuadro> getDiagonales(Cuadro cuadro);

	/** Devuelve el vector vertical que contiene al cuadro */
	public List<Cuadro> getVertical(Cuadro cuadro);

	/** Devuelve el vector horizontal que contiene al cuadro */
	public List<Cuadro> getHorizontal(Cuadro cuadro);

	/** Devuelve una lista con todos los cuadros con valor == tipo */
	public List<Cuadro> getListaCuadros(TipoFicha tipo);

	public Cuadro getCuadroRND(TipoFicha tipo, TipoVector vector, Cuadro cuadro);

	public Cuadro getCuadroRND(TipoFicha tipo);

	public Cuadro getCuadroAdyacenteRND(Cuadro c, TipoFicha tipo);

	public List<Cuadro> getCuadroAdyacente_Y(Cuadro cuadro, TipoFicha valor);

	public List<Cuadro> getCuadroAdyacente_X(Cuadro cuadro, TipoFicha valor);

	public List<Cuadro> getCuadroAdyacente_D(Cuadro cuadro, TipoFicha valor);

	public List<Cuadro> GetAdyacentes(Cuadro cuadro, TipoFicha valor);

	/**
	 * Devuelve una lista con los cuadros del vector solicitado por el
	 * TipoVector{diagonales, verticales y horizontales} que contiene al cuadro dado
	 */
	public List<Cuadro> getTipoVector(TipoVector vec, Cuadro cuadro);

	// #region Estadisticas
	// Metodos de la estadistica del panel
	public int getOcupados();

	public boolean panelLleno();

	public void print(int modo);

	public int getNumTipoCuadrosEnLista(List<Cuadro> lista, TipoFicha valor);

	public boolean estanVacios(List<Cuadro> lista);

	/**
	 * Returns runs of VACIA squares at least numSpaces long along the chosen line.
	 */
	public VectorList<Cuadro> getVaciosConsecutivos(TipoVector tipo, Cuadro cuadro, int numSpaces);

	public VectorList<Cuadro> getVaciosConsecutivos(List<Cuadro> lista, int numSpaces);

	/**
	 * Devuelve el numero posible de espacios (incluyendo el cuadro actual) en la direccion "dir"
	 */
	public int getNumPosicionesRestantes(TipoVector vector, TipoDireccion dir, Cuadro cuadro);

	public Cuadro avanzaPosiciones(int x, int y, int cantidad, TipoVector vec, TipoDireccion dir);

	/**
	 * Moves one step; the result may lie off the grid.
	 */
	public Cuadro avanzaPosicion(int x, int y, TipoVector vec, TipoDireccion dir);

	public void reset();

	public Panel getPanel();

}
