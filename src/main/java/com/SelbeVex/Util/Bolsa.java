package com.SelbeVex.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/*
 * Bolsa.java: Plantilla dinámica de una bolsa o conjunto no ordenado de
 * elementos que pueden estar repetidos.
 */

/**
 * Plantilla de clase Bolsa(No ordenada)
 * 
 * @param <E>
 *            Clase de elemento de la bolsa.
 */
public class Bolsa<E> {
	/** Lista de elementos de la bolsa **/
	private List<E> elems;
	/** Elementos extraidos, que se devuelven a la bolsa con reset() **/
	private List<E> resetelems;
	/** Generador de numeros aleatorios para la extraccion al azar **/
	private Random rnd;

	/** Numero de elementos maximos de la bolsa **/
	private int maxcapacidad;

	/**
	 * Constructor de la clase Bolsa
	 * 
	 * @param maxcapacidad
	 *            Capacidad maxima de la bolsa.
	 */
	public Bolsa(int maxcapacidad) {
		elems = new ArrayList<E>(maxcapacidad);
		resetelems = new ArrayList<E>(maxcapacidad);
		this.maxcapacidad = maxcapacidad;
		rnd = new Random();
	}

	/**
	 * Devuelve el numero de elementos que hay en la bolsa.
	 * 
	 * @return Numero de elementos de la bolsa.
	 */
	public int count() {
		return elems.size();
	}

	/**
	 * Devuelve cierto si la bolsa esta vacia.
	 * 
	 * @return Cierto si la bolsa esta vacia. Falso en caso contrario.
	 */
	public boolean vacia() {
		return (elems.isEmpty());
	}
	/**
	 * retorna la capacidad maxima
	 * @return
	 */
	public int getCapacidad(){
		return this.maxcapacidad;
	}

	/**
	 * Extrae un elemento de la bolsa.
	 * 
	 * 
	 * @return El elemento extraido, o null si no estaba en la bolsa.
	 */
	public E extraer(E object) {
		E result = null;

		// Matching uses equals. With duplicates only one occurrence is removed per call, and the
		// stored element is returned.
		if (elems.contains(object)) {
			result = elems.remove(elems.indexOf(object));
			// Extracted items are remembered so reset() can put them back.
			resetelems.add(result);
		}

		return result;
	}

	/**
	 * Extrae un elemento aleatorio de la bolsa.
	 * 
	 * 
	 * @return El elemento extraido, o null si la bolsa esta vacia.
	 */
	public E extraer() {
		E result = null;

		if (!elems.isEmpty()) {
			result = elems.remove(rnd.nextInt(elems.size()));
			resetelems.add(result);
		}

		return (result);
	}

	/**
	 * Introduce un elemento en la bolsa.
	 * 
	 * @param elem
	 *            Elemento que será insertado en la bolsa.
	 */
	public void meter(E elem) {
		if (elem == null) {
			throw new IllegalArgumentException(
					"Bolsa: El elemento no puede ser null");
		}
		// Inserts beyond maxcapacidad are dropped without any error.
		if (elems.size() < this.maxcapacidad) {
			elems.add(elem);
		}
	}

	/**
	 * Comprueba si un objeto esta en la bolsa
	 * 
	 * @param elem
	 *            Objeto que será buscado en la bolsa
	 * @return Cierto si el objeto esta en la bolsa. Falso en caso contrario.
	 */
	public boolean contains(E elem) {
		if (elems.contains(elem)) {
			return true;
		}
		return false;
	}
	/**
	 * Devuelve a la bolsa todos los elementos extraidos y la baraja.
	 */
	public void reset(){
		// reset ignores maxcapacidad, so elements added with meter after an extraction can make
		// count exceed the capacity. The list is shuffled after each returned element.
		while(!this.resetelems.isEmpty()){
			this.elems.add(this.resetelems.remove(0));
			java.util.Collections.shuffle(this.elems);
		}
	}
}
