/*
 * Keeps a grid of Cuadro squares indexed panel[y][x] and edits, searches and counts over it.
 * Writes go through SetCuadro, which checks bounds, updates the filled-square count ocupacion and
 * pushes each written square onto the front of pila, so removeLast and getUltimoCuadro work on the
 * latest writes. Most lookups return the shared list l or the shared VectorList vector, so the
 * next lookup overwrites a result, and a caller must copy it to keep it. ALTO and ANCHO are
 * static, so every Panel uses the size of the most recently constructed one.
 */
package com.seltanor.sopadeletras.world;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/*Panel posee todas las funcionalidades basicas para analizar y editar
 * el panel de juego */
public class Panel implements PanelI {
	/**
	 * Shared iterator, recreated over pila at each getUltimoCuadro call.
	 */
	private Iterator<Cuadro> it;
	/**
	 * Static: each constructor call resizes these for all Panel instances.
	 */
	public static int ANCHO;
	public static int ALTO;
	private Cuadro[][] panel;
	private int ocupacion;
	/**
	 * Reusable result holder returned by getDiagonales and getVaciosConsecutivos; its contents
	 * last only until the next such call.
	 */
	private VectorList<Cuadro> vector;
	/**
	 * Write history, most recent at index 0.
	 */
	private List<Cuadro> pila;
	
	/**
	 * Shared result buffer that most locators clear, fill and return.
	 */
	private List<Cuadro> l;
	private List<Cuadro> laux;
	
	private Cuadro cuadroaux;

	// Constructores

	public Panel() {
		this(3);
	}

	public Panel(int max) {
		this(max, max);
	}

	/**
	 * The argument order is rows then columns; Panel() gives a 3x3 grid.
	 */
	public Panel(int alto, int ancho) {
		ANCHO = ancho;
		ALTO = alto;
		panel = init();
		ocupacion = 0;
		vector = new VectorList<Cuadro>();
		pila = new ArrayList<Cuadro>();
		l = new ArrayList<Cuadro>(20);
		laux = new ArrayList<Cuadro>(20);

		cuadroaux = new Cuadro();

	}

	// #region Editores
	// Metodos de inicializacion
	private Cuadro[][] init() {
		Cuadro[][] rep = new Cuadro[ALTO][ANCHO];

		for (int y = 0; y < ALTO; y++) {
			for (int x = 0; x < ANCHO; x++) {
				rep[y][x] = new Cuadro();
				rep[y][x].x = x;
				rep[y][x].y = y;
				rep[y][x].valor = TipoFicha.VACIA;
			}
		}

		return rep;
	}
	@Override
	public boolean removeLast(){
	boolean rep=false;
	if(!pila.isEmpty()){
		// Pops the latest write and empties that cell rather than restoring any earlier value, so
		// undoing the second of two writes to one cell leaves it VACIA.
		Cuadro c=pila.remove(0);
		if(!panel[c.y][c.x].valor.equals(TipoFicha.VACIA))
			ocupacion--;
		panel[c.y][c.x].valor=TipoFicha.VACIA;
		rep=true;
	}
	return rep;
	}
	@Override
	public Cuadro getUltimoCuadro(TipoFicha filtro){
		Cuadro rep;
		boolean encontrado=false;
		// Walks pila from newest to oldest and returns the first entry whose written value matches
		// filtro; null when none matches.
		it = pila.iterator();
		// A null filter or ANY returns the most recent write; on an empty stack it falls through
		// and returns null.
		if((filtro==null||filtro.equals(TipoFicha.ANY))&&it.hasNext()){
			return it.next();
		}else{
			while(it.hasNext()&&!encontrado){
				rep=it.next();
					if(rep.valor.equals(filtro)){
						encontrado=true;
						return rep;
					}
				}
			}
		return null;
	}
	/** Edita un elemento del panel con los datos x,y,y valor suministrados */

	@Override
	public void SetCuadro(Cuadro cuadro) {

		// Coordinates must lie in 0..ANCHO-1 and 0..ALTO-1, and ANY is rejected, so ANY never
		// enters the grid through this method.
		if (cuadro.x < 0)
			throw new IllegalArgumentException("Cuadro invalido:fuera de rango en x");

		if (cuadro.x > ANCHO - 1)
			throw new IllegalArgumentException("Cuadro invalido:fuera de rango en x");

		if (cuadro.y < 0)
			throw new IllegalArgumentException("Cuadro invalido:fuera de rango en y");

		if (cuadro.y > ALTO - 1)
			throw new IllegalArgumentException("Cuadro invalido:fuera de rango en y");
		if (cuadro.valor.equals(TipoFicha.ANY))
			throw new IllegalArgumentException(
					"Operación invalida: El valor " + cuadro.valor.toString() + " No es válido para escritura");

		// ocupacion counts filled squares: it rises when an empty square is filled and falls when a
		// filled one is emptied.
		if (panel[cuadro.y][cuadro.x].valor.equals(TipoFicha.VACIA) != cuadro.valor.equals(TipoFicha.VACIA))
			ocupacion += cuadro.valor.equals(TipoFicha.VACIA) ? -1 : 1;
		panel[cuadro.y][cuadro.x].valor = cuadro.valor;
		// The caller's object itself is stored, not a copy, so later changes to it alter what
		// removeLast and getUltimoCuadro see.
		pila.add(0, cuadro);
	}

	// #region Localizadores
	// Metodos de localizacion
	/** Devuelve el cuadro en la posicion -x,y- */
	@Override
	public Cuadro getCuadro(int x, int y) {
		// Returns the live grid square; setting its valor directly bypasses ocupacion and pila.
		return panel[y][x];
	}

	@Override
	public Cuadro getCuadro(int pos) {
		// Row-major index: with ANCHO=4, pos 9 maps to row 2, column 1.
		return panel[pos / ANCHO][pos % ANCHO];
	}

	/** Devuelve el valor del cuadro posicionado en -x,y- */
	@Override
	public TipoFicha getValorCuadro(Cuadro c) {
		return panel[c.y][c.x].valor;
	}

	@Override
	public List<Cuadro> getDiagonalID(Cuadro cuadro) {
		l.clear();
		Cuadro start = new Cuadro(cuadro);

		// Steps back up-left to the grid edge and then collects down-right. In a 5x5 grid, (3,1)
		// gives diag=1, start (2,0), and yields (2,0),(3,1),(4,2).
		int diag = Math.min(start.x, start.y);

		start.x -= diag;
		start.y -= diag;

		while (!(start.y > ALTO - 1 || start.x > ANCHO - 1)) {
			l.add(this.getCuadro(start.x, start.y));
			start.x++;
			start.y++;

		}
		return l;
	}

	@Override
	public List<Cuadro> getDiagonalDI(Cuadro cuadro) {
		l.clear();
		Cuadro start = new Cuadro(cuadro);

		// Steps up-right to the edge and then collects down-left. In a 5x5 grid, (1,2) gives
		// diag=min(3,2)=2, start (3,0), and yields (3,0),(2,1),(1,2),(0,3).
		int diag = Math.min(ANCHO - 1 - start.x, start.y);

		start.x += diag;
		start.y -= diag;

		while (!(start.y > ALTO - 1 || start.x < 0)) {
			l.add(this.getCuadro(start.x, start.y));
			start.x--;
			start.y++;
		}
		return l;
	}

	@Override
	public VectorList<Cuadro> getDiagonales(Cuadro cuadro) {
		// The same vector and l are reused; addNewList keeps a copy of l, so clearing l afterwards
		// leaves the stored diagonal intact.
		vector.removeAll();
		l.clear();
		
		Cuadro start = new Cuadro(cuadro);
		// Repeats the two diagonal walks inline, adding the down-right diagonal first and then the
		// down-left one.
		int diagid = Math.min(start.x, start.y);
		int diagdi = Math.min(ANCHO - 1 - start.x, start.y);

		start.x -= diagid;
		start.y -= diagid;

		while (!(start.y > ALTO - 1 || start.x > ANCHO - 1)) {
			l.add(this.getCuadro(start.x, start.y));
			start.x++;
			start.y++;
		}
		vector.addNewList(l);

		Cuadro start2 = new Cuadro(cuadro);
		start2.x += diagdi;
		start2.y -= diagdi;
		l.clear();
		while (!(start2.y > ALTO - 1 || start2.x < 0)) {
			l.add(this.getCuadro(start2.x, start2.y));
			start2.x--;
			start2.y++;
		}
		vector.addNewList(l);

		return vector;
	}

	@Override
	/** Devuelve el vector vertical que contiene al cuadro */
	public List<Cuadro> getVertical(Cuadro cuadro) {
		int x = cuadro.x;
		l.clear();
		for (int i = 0; i < ALTO; i++) {
			l.add(panel[i][x]);
		}
		return l;
	}

	/** Devuelve el vector horizontal que contiene al cuadro */
	@Override
	public List<Cuadro> getHorizontal(Cuadro cuadro) {
		int y = cuadro.y;
		l.clear();
		for (int i = 0; i < ANCHO; i++) {
			l.add(panel[y][i]);
		}
		return l;
	}

	/** Devuelve una lista con todos los cuadros con valor == tipo */
	@Override
	public List<Cuadro> getListaCuadros(TipoFicha tipo) {
		Cuadro c;
		l.clear();
		for (int i = 0; i < ALTO * ANCHO; i++) {
			c = getCuadro(i);
			// ANY selects every square, in row-major order.
			if (tipo.equals(TipoFicha.ANY) || c.valor.equals(tipo)) {
				l.add(c);
			}
		}
		return l;
	}

	@Override
	public Cuadro getCuadroRND(TipoFicha tipo, TipoVector vector, Cuadro cuadro) {
		Cuadro rep = null;
		// A new Random is made on each call, and the pick is uniform among the matching squares of
		// the chosen line.
		Random rnd = new Random();
		l.clear();
		laux.clear();

		switch (vector) {
		case VERTICAL:
			l = getVertical(cuadro);
			break;
		case HORIZONTAL:
			l = getHorizontal(cuadro);
			break;
		case DIAGONALDI:
			l = getDiagonalDI(cuadro);
			break;
		case DIAGONALID:
			l = getDiagonalID(cuadro);
			break;
		}
		for (int i = 0; i < l.size(); i++) {
			rep = l.get(i);
			// Squares holding ANY also qualify; with no match null is returned.
			if (rep.valor.equals(tipo) || rep.valor.equals(TipoFicha.ANY)) {
				laux.add(rep);
			}

		}
		if(laux.size()>0)
		rep = laux.get(rnd.nextInt(laux.size()));
		else rep = null;
		return rep;

	}

	public Cuadro getCuadroRND(TipoFicha tipo) {
		Cuadro rep = null;
		Random rnd = new Random();
		l.clear();
		// Uniform pick among all squares holding tipo, or among all squares for ANY; null when
		// none match.
		l = getListaCuadros(tipo);
		if (l.size() > 0)
			rep = l.get(rnd.nextInt(l.size()));
		return rep;

	}

	@Override
	public Cuadro getCuadroAdyacenteRND(Cuadro c, TipoFicha tipo) {
		Cuadro rep = null;
		Random rnd = new Random();
		l.clear();
		// Picks uniformly from the neighbours GetAdyacentes finds. The result is a new Cuadro
		// carrying tipo, not the grid square.
		l = GetAdyacentes(c, tipo);

		if (l.size() > 0)
			rep = l.get(rnd.nextInt(l.size()));
		return rep;
	}

	@Override
	public List<Cuadro> getCuadroAdyacente_Y(Cuadro cuadro, TipoFicha valor) {
		l.clear();
		// Checks the cells above and below when inside the grid. The returned squares are new
		// objects whose value is the filter, so with ANY they carry ANY rather than the cell's
		// content.
		if (cuadro.y > 0 && (this.panel[cuadro.y - 1][cuadro.x].valor == valor || valor.equals(TipoFicha.ANY))) {
			l.add(new Cuadro(cuadro.x, cuadro.y - 1,valor));
		}
		if (cuadro.y < ALTO - 1 && (this.panel[cuadro.y + 1][cuadro.x].valor == valor || valor.equals(TipoFicha.ANY))) {
			l.add(new Cuadro(cuadro.x, cuadro.y + 1,valor));
		}
		return l;
	}

	@Override
	public List<Cuadro> getCuadroAdyacente_X(Cuadro cuadro, TipoFicha valor) {
		l.clear();
		// Same as the vertical case, for the cells to the left and right.
		if (cuadro.x > 0 && (this.panel[cuadro.y][cuadro.x - 1].valor == valor || valor.equals(TipoFicha.ANY))) {
			l.add(new Cuadro(cuadro.x - 1, cuadro.y, valor));
		}
		if (cuadro.x < ANCHO - 1 && (this.panel[cuadro.y][cuadro.x + 1].valor == valor || valor.equals(TipoFicha.ANY))) {
			l.add(new Cuadro(cuadro.x + 1, cuadro.y,valor));
		}
		return l;

	}

	@Override
	public List<Cuadro> getCuadroAdyacente_D(Cuadro cuadro, TipoFicha valor) {
		l.clear();
		// Checks the four diagonal neighbours in the order up-left, up-right, down-right,
		// down-left, skipping any outside the grid.
		if (cuadro.y > 0) {
			if (cuadro.x > 0 && (this.panel[cuadro.y - 1][cuadro.x - 1].valor == valor || valor.equals(TipoFicha.ANY)))
				l.add(new Cuadro(cuadro.x - 1, cuadro.y - 1,valor));

			if (cuadro.x < ANCHO - 1 && (this.panel[cuadro.y - 1][cuadro.x + 1].valor == valor || valor.equals(TipoFicha.ANY)))
				l.add(new Cuadro(cuadro.x + 1, cuadro.y - 1,valor));
		}
		if (cuadro.y < ALTO - 1) {
			if (cuadro.x < ANCHO - 1 && (this.panel[cuadro.y + 1][cuadro.x + 1].valor == valor || valor.equals(TipoFicha.ANY)))
				l.add(new Cuadro(cuadro.x + 1, cuadro.y + 1,valor));
			if (cuadro.x > 0 && (this.panel[cuadro.y + 1][cuadro.x - 1].valor == valor || valor.equals(TipoFicha.ANY)))
				l.add(new Cuadro(cuadro.x - 1, cuadro.y + 1,valor));

		}
		return l;
	}

	@Override
	public List<Cuadro> GetAdyacentes(Cuadro cuadro, TipoFicha valor) {
		// Los metodos de adyacencia reutilizan l, se acumula en una lista aparte
		List<Cuadro> adyacentes = new ArrayList<Cuadro>(getCuadroAdyacente_D(cuadro, valor));
		adyacentes.addAll(getCuadroAdyacente_Y(cuadro, valor));
		adyacentes.addAll(getCuadroAdyacente_X(cuadro, valor));

		l.clear();
		l.addAll(adyacentes);

		return l;
	}

	/**
	 * Devuelve una lista con los cuadros del vector solicitado por el
	 * TipoVector{diagonales, verticales y horizontales} que contiene al cuadro dado
	 */
	@Override
	public List<Cuadro> getTipoVector(TipoVector vec, Cuadro cuadro) {
		List<Cuadro> rep = null;
		switch (vec) {
		case VERTICAL:
			rep = getVertical(cuadro);
			break;
		case HORIZONTAL:
			rep = getHorizontal(cuadro);
			break;
		case DIAGONALDI:
			rep = getDiagonalDI(cuadro);
			break;
		case DIAGONALID:
			rep = getDiagonalID(cuadro);
			break;
		}
		return rep;
	}

	// #region Estadisticas
	// Metodos de la estadistica del panel
	@Override
	public int getOcupados() {
		return ocupacion;
	}

	@Override
	public boolean panelLleno() {
		// Full only while ocupacion has changed solely through SetCuadro, removeLast and reset.
		return ocupacion == ALTO * ANCHO;
	}

	@Override
	public void print(int modo) {
		Cuadro c;
		// Prints column numbers, then each row in brackets preceded by its row number. Mode 0 uses
		// shortPrint, mode 1 prints the full square, and any other mode prints empty brackets.
		for (int i = 0; i < ANCHO; i++) {
			System.out.print("  " + i);
		}
		System.out.println();
		System.out.print(0);
		int n = 0;
		for (int i = 0; i < ANCHO * ALTO; i++) {
			System.out.print("[");
			if (modo == 0) {
				c = getCuadro(i);
				c.shortPrint();
			}
			if (modo == 1) {
				c = getCuadro(i);
				c.print();
			}
			System.out.print("]");
			n++;
			if (n > ANCHO - 1) {
				System.out.println();
				// After row r ends, i = r*ANCHO+ANCHO-1 and n = ANCHO, so this gives r+1. With
				// ANCHO=4, the first row ends at i=3 and prints (4+3)/4 = 1.
				System.out.print((ANCHO + i) / n);
				n = 0;
			}

		}
	}
	
	@Override
	public int getNumTipoCuadrosEnLista(List<Cuadro> lista, TipoFicha valor){
		int rep=0;
		for(Cuadro c:lista){
			// Exact match only: ANY is not a wildcard here.
			if(c.valor.equals(valor)){
				rep++;
			}
		}
		return rep;
	}
	
	@Override
	public boolean estanVacios(List<Cuadro> lista){
		boolean rep=true;
		// A null or empty list counts as all empty.
		if(lista==null){
			return rep;
		}
		for(Cuadro c:lista){
			if(!c.valor.equals(TipoFicha.VACIA)){
				return false;
			}
		}
		return rep;
	}
	
	@Override
	public VectorList<Cuadro> getVaciosConsecutivos(TipoVector tipo, Cuadro cuadro, int numSpaces) {
		// A copy, since the list overload clears the shared buffer that getTipoVector fills.
		return getVaciosConsecutivos(new ArrayList<Cuadro>(getTipoVector(tipo, cuadro)),numSpaces);
	}
	
	@Override
	public VectorList<Cuadro> getVaciosConsecutivos(List<Cuadro> lista, int numSpaces) {
		Cuadro c;
		// Clears l, so lista must not be the shared buffer l itself.
		l.clear();
		vector.removeAll();
		
		// Collects runs of VACIA squares and keeps those at least numSpaces long. For
		// [V,V,X,V,V,V] with numSpaces 3, the pair is dropped at X and the trailing run of three
		// is added after the loop.
		for(int i=0;i<lista.size();i++){
			c=lista.get(i);
			if(c.valor.equals(TipoFicha.VACIA)){
				l.add(c);
			}else if(l.size()>=numSpaces){
				vector.addNewList(l);
				l.clear();
			}else{
				l.clear();
			}
		}
		if(l.size()>=numSpaces){
			vector.addNewList(l);
		}
		return vector;
	}
	
	/**
	 * Devuelve el numero posible de espacios (incluyendo el cuadro actual) en la direccion "dir"
	 */
	@Override
	public int getNumPosicionesRestantes(TipoVector vector,TipoDireccion dir,Cuadro cuadro) {
		// Counts steps to the grid edge along the direction, plus one for the starting square.
		// VERTICAL NORTE from y=3 gives 4. DIAGONALID SUR from (1,2) in 5x5 steps to (2,3) and
		// (3,4), giving 3. A direction that matches no branch of the vector yields 1.
		Cuadro c = cuadro;
		int rep = 0;
		int inix = c.x;
		int iniy = c.y;
		switch (vector) {
		case VERTICAL:
			if (dir.equals(TipoDireccion.NORTE)) {
				rep = cuadro.y;
			} else if (dir.equals(TipoDireccion.SUR))
				rep = (ALTO - 1) - cuadro.y;
			break;
		case HORIZONTAL:
			if (dir.equals(TipoDireccion.ESTE)) {
				rep = (ANCHO - 1) - cuadro.x;
			} else if (dir.equals(TipoDireccion.OESTE)) {
				rep = cuadro.x;
			}
			break;
		// These walks move x the same way avanzaPosicion does for each diagonal: DIAGONALDI
		// decreases x and DIAGONALID increases it.
		case DIAGONALDI:
			if (dir.equals(TipoDireccion.NORTE)) {
				while (inix > 0 && iniy > 0) {
					rep++;
					inix--;
					iniy--;
				}
			} else if (dir.equals(TipoDireccion.SUR)) {
				while (inix > 0 && iniy < ALTO - 1) {
					rep++;
					inix--;
					iniy++;
				}
			}
			break;
		case DIAGONALID:
			if (dir.equals(TipoDireccion.NORTE)) {
				while (inix < ANCHO - 1 && iniy > 0) {
					rep++;
					inix++;
					iniy--;
				}
			} else if (dir.equals(TipoDireccion.SUR)) {
				while (inix < ANCHO - 1 && iniy < ALTO - 1) {
					rep++;
					inix++;
					iniy++;
				}
			}
			break;
		}
		rep++;
		return rep;
	}

	@Override
	public Cuadro avanzaPosiciones(int x, int y, int cantidad, TipoVector vec, TipoDireccion dir) {
		Cuadro rep=null;
		// With cantidad 0 it returns null. No bounds are checked, and the result is a new VACIA
		// square, not a grid cell.
		for(int i=0;i<cantidad;i++){
			rep=avanzaPosicion(x,y,vec,dir);
			x=rep.x;
			y=rep.y;
		}
		return rep;
	}
	
	public Cuadro avanzaPosicion(int x, int y, TipoVector vec, TipoDireccion dir) {
		Cuadro rep = new Cuadro();

		// The direction moves one step, and a diagonal vector then adds its x shift: DIAGONALDI
		// with SUR from (3,1) gives (2,2). With ESTE or OESTE both steps change x, so DIAGONALDI
		// with ESTE leaves x unchanged.
		if (dir.equals(TipoDireccion.NORTE)) {
			y--;
		} else if (dir.equals(TipoDireccion.SUR)) {
			y++;
		} else if (dir.equals(TipoDireccion.ESTE)) {
			x++;
		} else if (dir.equals(TipoDireccion.OESTE)) {
			x--;
		}
		if (vec.equals(TipoVector.DIAGONALDI)) {
			x--;
		} else if (vec.equals(TipoVector.DIAGONALID)) {
			x++;
		}

		rep.x = x;
		rep.y = y;

		return rep;
	}

	@Override
	public void reset() {
		ocupacion = 0;
		// ALTO and ANCHO keep their values. init builds new Cuadro objects, so squares obtained
		// before reset are no longer part of the grid.
		vector = new VectorList<Cuadro>();
		pila.clear();
		l.clear();
		laux.clear();
		
		this.panel=init();
		
	}

	@Override
	public Panel getPanel() {
		return this;
	}

	
}
