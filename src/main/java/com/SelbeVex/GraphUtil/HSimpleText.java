package com.SelbeVex.GraphUtil;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;

/** 
 * 	Dibuja una cadena de texto.
 */
public class HSimpleText extends HKAbstractObject{
	private String s;
	private Paint paint;
	private boolean justificar;
	private Rect r;
	private float x,y, rotPivotY,rotPivotX,gradosRotacion;
	private float lineas;
	private int alturainicial;
	private StringBuilder sbuilder;
	
	/** En caso de enviar un Typerface como nulo, el set por defecto es el TypeFace.DEFAULT
	 * @param tp
	 * @param textsize
	 * @param s
	 */
	public HSimpleText(Typeface tp, int textsize, String s) {
		super(s);
		r = new Rect();
		
		sbuilder = new StringBuilder();
		paint = new Paint();		
		if(tp!= null) paint.setTypeface(tp);
		// Starts empty rather than null so setTextSize's save and restore of s and draw do not see
		// null.
		this.s = new String();
		// Must come after s is set, since setTextSize saves and restores s.
		setTextSize(textsize);
		paint.setColor(Color.WHITE);
		align = ALIGN.NONE;
	}
	
	
	private ALIGN align;
	
	/** 
	 * Establece la alineación necesaria para un objeto componente de texto. 
	 * @param align Measure type needed.*/
	public void setAlign(ALIGN align){
		this.align = align;
	}
	/**
	 * Establece un efecto de sombra en el Texto.
	 * @param radius Shadow blur radius.
	 * @param dx Shadow offset in X.
	 * @param dy Shadow offset in Y.
	 * @param color Shadow Color.
	 */
	public void setShadowLayer(float radius, float dx, float dy, int color){
		paint.setShadowLayer(radius, dx, dy, color);
	}
	
	/** Devuelve un objeto Paint referenciando al
	 * objeto de texto. Se podrá modificar cualquier efecto al instante. Fuera del alcance 
	 * de esta librería.*/
	public Paint getPaint(){
		return paint;
	}
	
	public void setTyperFace(Typeface tf){
		paint.setTypeface(tf);
	}
	
	/** 
	 * Ajusta el tamaño de texto especificado para que se adapte 
	 * a un ancho máximo permitido.
	 * @param maxwidth Max allowed width.
	 * */ 
	public void sizeToFit(float maxwidth){
		// Grows the size one step at a time until the text is wider than maxwidth, then steps back
		// to the last size that fits. An empty string has no width to fit, so its size is kept.
		if(s.length() == 0) return;
		int ts = 0;
		do{
			ts += 1; paint.setTextSize(ts);
		}while(!(paint.measureText(s)> maxwidth));
		if(ts > 1) paint.setTextSize(ts - 1);
	}
	
	/**
	 * Establece un tamaño de texto.
	 * @param textsize Text size.
	 */
	public void setTextSize(int textsize){
		paint.setTextSize(textsize);
		String s = this.s;
		// Measures "X" to fix a single-line height used as the baseline offset and line spacing,
		// then measures the real text again at the new size.
		text("X");
		this.s = s;
		alturainicial = (int) getAlto();
		if(s.length() > 0) text(s);
	}
	
	/**
	 * Obtiene el tamaño del texto
	 * @return Text size.
	 */
	public int getTextSize(){
		return (int) paint.getTextSize();
	}
	
	/**
	 * Establece un color de texto.<br>
	 * No confundir con setBackgroundColor();
	 * @param color TextColor.
	 */
	public void setColor(int color){
		paint.setColor(color);
	}
	
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}
	
	@Override
	public int getAlpha() {
		return paint.getAlpha();
	}
	
	/** Settea el contenido del texto. A partir de aqui se podrán calcular sus properties.
	 * 
	 * @param text
	 */
	public void text(String text){
		s = text;
		// Width and height come from the tight glyph bounds, so size changes whenever text() is
		// called, including during drawing.
		paint.getTextBounds(s, 0, s.length(), r);
		super.setAlto(r.bottom - r.top);
		super.setAncho(r.right - r.left);
	}
	
	/**
	 * @return Text.
	 */
	public String getText(){
		return s;
	}
	
	/** @param justificar*/
	@Deprecated
	public void justificar(boolean justificar){
		this.justificar = justificar;
	}
	
	
	/**
	 * Size is derived from the text; external width and height changes are ignored and only
	 * logged.
	 */
	@Override
	public void setAncho(float width) {
		try {
			throw new Exception("Metodo no implementado");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void setAlto(float haltg) {
		try {
			throw new Exception("Metodo no implementado");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void rotate(float degrees, float rotx, float roty) {

		gradosRotacion += degrees; rotPivotX = rotx;rotPivotY = roty;
		Log.w("HKSimpletext", " Rotacion no implementada");
	}
	
	@Override
	public void draw(Canvas c) {

		if(align.equals(ALIGN.CENTRADO)){
			_drawBorrarNOUSAR(c);
		}
		else if (justificar|align.equals(ALIGN.IZQUIERDA)) {
			
			_draw(c);
		}
		
		else {

			// drawText takes a baseline, so the cap-height measured from "X" is added to draw the
			// text below posY.
			c.drawText(s, getContainerLeft()+getposX(), getContainerTop()+getposY()+alturainicial, paint);
		}


	}
	
	
	
	@Deprecated
	private void _drawBorrarNOUSAR(Canvas c){
		String substr = s;
		// Splits on single spaces; consecutive spaces yield empty words.
		String to[] = substr.split(" ");
		x = getContainerLeft() + getposX(); y = getContainerTop() + getposY()+alturainicial;
		float xinitial = x; float yinitial = y;
		
		//Alignment centrado
	
		String reconstructed = "";
		for(int a = 0; a < to.length; a++){
			text(reconstructed + to[a] + "  ");
			// x stays at the line's start. A word that would carry the line past the container's
			// right edge ends the line before it, unless that line is empty.
			boolean linebreak = x + getAncho()> getContainerRight() && reconstructed.length() > 0;
			if(linebreak){
				text(reconstructed);
				// Centres the line inside the parent's width, not this object's container.
				float linecenter = (getParent().getAncho()/2) - (this.getAncho()/2);
					c.drawText(reconstructed, getParent().getposX()+ linecenter, y, paint);
				// Line spacing is the measured height plus 40 percent.
				y += alturainicial + (alturainicial* 0.4) ; x = getContainerLeft() + getposX(); reconstructed = "";
			}
			reconstructed += to[a] + "  ";
		}
		if(reconstructed.length() > 0){
			text(reconstructed);
			float linecenter = (getParent().getAncho()/2) - (this.getAncho()/2);
				c.drawText(reconstructed, getParent().getposX()+ linecenter, y, paint);
		}
		x = xinitial; y = yinitial;
		text(substr);

	}
	public float getAltoBloque(){
		if(lineas >1){
			// Each line adds its height plus 40 percent of it, as _draw spaces them; lineas counts
			// the lines _draw drew.
			return getAlto()*lineas + lineas*0.4f*getAlto();
		}
		return getAlto();
	}
	
	
	private void _draw(Canvas c){
		String substr = s;
		String to[] = substr.split(" ");
		x = getContainerLeft() + getposX(); y = getContainerTop() + getposY()+alturainicial;
		float yinitial = y;
		int a = 0;
		lineas = 0f;
		// Clears width so the fit test starts from an empty line.
		text("");
		
		String reconstructed = "";
		
		while(a < to.length){
			
		// A word fits if current line width times 1.2 plus the word stays left of the container's
		// right edge.
		boolean fits = x + getAncho()*1.2f + paint.measureText(to[a])  < getContainerRight();
			// Una palabra que no cabe en una línea vacía se coloca igualmente
			if(fits || reconstructed.length() == 0){
				reconstructed += to[a] + " ";
				text(reconstructed);
				a++;
			} else{	// Reset
				c.drawText(reconstructed, x, y, paint);
				y += alturainicial + (alturainicial* 0.4) ; reconstructed = "";
				lineas++;
				text("");
				
			}
		
		
		}
		if(reconstructed.length() > 0){ 
			c.drawText(reconstructed, x, y, paint); lineas++;
		}
		y = yinitial;
		// Restores the full text and its measured width and height.
		text(substr);

	}



	public enum ALIGN{IZQUIERDA,CENTRADO,NONE};
	@Override
	public void update(float delta) {
	}
	@Override
	public boolean updateTouchEvents(MotionEvent e) {
		return false;
	}

}
