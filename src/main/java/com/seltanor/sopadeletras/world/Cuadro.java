/*
 * A grid square holding its column x, row y and a TipoFicha value. It counts as blocked when its
 * value is neither ANY nor VACIA, and it prints as "." for VACIA, "@" for ANY, or else as the
 * value's text.
 */
package com.seltanor.sopadeletras.world;

public class Cuadro {
	public int x;
	public int y;
	public TipoFicha valor;
	
	public Cuadro () {
		this.x=0;
		this.y=0;
		this.valor=TipoFicha.VACIA;
	}
	public Cuadro (Cuadro copia) {
		this.x=copia.x;
		this.y=copia.y;
		this.valor=copia.valor;
	}
	
	public boolean estaBloqueada() {
		if(valor!=TipoFicha.ANY && valor!=TipoFicha.VACIA) return true;
		
		return false;
	}
	
	public Cuadro (int x, int y, TipoFicha valor) {
		this.x=x;
		this.y=y;
		this.valor=valor;
	}
	
	public void print() {
		System.out.print("y:"+y);
		System.out.print(",");
		System.out.print("x:"+x);
		System.out.print(",");
		shortPrint();
	}
	
	/**
	 * Two squares are equal only when x, y and valor all match, so the same cell with a different
	 * value is not equal.
	 */
	public boolean equals(Object obj) {
		if(obj instanceof Cuadro){
			Cuadro o = (Cuadro) obj;
			if(o.x==x&&o.y==y&&o.valor==valor) return true;
		}
		return false;
	}
	
	public String toString() {
		return valor.toString();
	}
	
	public void shortPrint() {
		String s;
		switch (valor) {
		case VACIA:
			 s=".";
			break;
		case ANY:
			s="@";
			break;
		default:
			s=valor.toString();
			break;
		}
		System.out.print(s);
	}
	
}
