package com.seltanor.sopadeletras.world;

/**
 * Word-search grid, square by default with 10 rows and columns.
 */
public class PanelSopaLetras extends Panel {

	public PanelSopaLetras(){
		this(10);
	}
	
	public PanelSopaLetras(int tamano) {
		this(tamano, tamano);
	}

	public PanelSopaLetras(int alto, int ancho) {
		super(alto, ancho);
	}
	
	/* Las coordenadas x,y se calculan desde la primera letra en S->N y de izq a derecha
	 * la devolucion indica exito o fracaso en escribir la palabra */
	public boolean SetPalabra(int x, int y, TipoDireccion dir, TipoVector vec, String palabra) {

		//Si no hay espacio de la posicion actual (x,y) al final de la direccion dada
				if (this.getNumPosicionesRestantes(vec, dir, new Cuadro(x, y, TipoFicha.ANY)) < palabra.length()) {

					return false;

				}
		
		Cuadro aux;
		for (int i = 0; i < palabra.length(); i++) {
			// Each letter becomes the piece TipoFicha.getValores gives for that character.
			aux = new Cuadro(x, y, TipoFicha.getValores(palabra.charAt(i)));
			this.SetCuadro(aux);

			aux = this.avanzaPosicion(x, y, vec, dir);
			x=aux.x;
			y=aux.y;

		}

		
		return true;
	}
	
	public void SetCuadro(Cuadro cuadro){
		super.SetCuadro(cuadro);
	}
	
	
}
