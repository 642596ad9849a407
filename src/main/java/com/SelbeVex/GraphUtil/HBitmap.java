package com.SelbeVex.GraphUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

/** Categoria: Bitmap basico de Android extendido.
    **/
public class HBitmap extends HKAbstractObject{
	/**
	 * CONSTRUCTOR
	 * @param width
	 * @param height
	 * @param label
	 */
	public HBitmap(int width,int height, String label){
		super(label);		
		p = new Paint();
		delete=false;
		// The ARGB_8888 bitmap has the requested size; the rect is sized to match through setAncho
		// and setAlto.
		b = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		p = new Paint();
		p.setAntiAlias(true);
		gradosRotacion=0.0f;
		rotPivotY=0.0f;
		rotPivotX=0.0f;
		// Every constructor applies the same default paint: text size 50, white, stroke width 10.
		setPaint(50,Color.WHITE,10);
		setAncho(width);
		setAlto(height);
		
		
	}
	
	public HBitmap(Resources res, int id, BitmapFactory.Options options, String label){	
		super(label);
		// A failed decode leaves b null, and the next line then throws a NullPointerException.
		b = BitmapFactory.decodeResource(res, id,options);
		this.res = res;
		setAlto(b.getHeight());
		setAncho(b.getWidth());
		p = new Paint();
		p.setAntiAlias(true);
		setPaint(50,Color.WHITE,10);

		delete=false;
	}
	
	public HBitmap(Bitmap b, String label){	
		super(label);
		this.b = b;
		setAlto(b.getHeight());
		setAncho(b.getWidth());
		p = new Paint();
		p.setAntiAlias(true);
		setPaint(50,Color.WHITE,10);
		delete=false;
	}
	
	public void setBackGroundColor(int color){
		if(b!=null)
			b.eraseColor(color);
	}
	
	private boolean delete;
	Bitmap b;
	Paint p;
	private float gradosRotacion;
	private float rotPivotX,rotPivotY;
	private Resources res;
	
	/**
	 * Este metodo pinta la fuente con los valores actuales.
	 * @param color :Color de pintura
	 * @param textSize :Tamaño de la fuente
	 * @param strokeWidth: GrosorTrazo
	 */
	public void setPaint(float textSize, int color, float strokeWidth){
		this.p.setTextSize(textSize);
		this.p.setColor(color);
		this.p.setStrokeWidth(strokeWidth);
	}
	
	/**
	 * Este metodo crea un mapa de bits vacio. 
	 * @param width : Ancho
	 * @param height : Alto
	 * @param config : Configuracion
	 * @return Retorna un HBitmap vacio
	 */
	
	public static HBitmap createHBitmap(int width, int height, Bitmap.Config config) {
		Bitmap aux = Bitmap.createBitmap(width, height, config);
		// Passing a null label gives the object a generated name built from its toString.
		return new HBitmap(aux, null);
	}
	
	/**
	 * Este metodo establece un Paint para el Bitmap.
	 * @param p : Paint a establecer para el bitmap guardado en memoria.
	 */
	public void setPaint(Paint p){
		this.p = p;
	}
	
	public void setBitmap(Bitmap b){
		this.b = b;
	}
	
	public Bitmap getBitmap(){
		return b;
	}
	
	/**
	 * Este metodo rota el bitmap.
	 * @param grados : Los grados de rotacion
	 * @param rotPivotX : Pivote X
	 * @param rotPivotY : Pivote Y
	 */
	@Override
	public void rotate(float grados, float rotPivotX, float rotPivotY){
		// Rotation accumulates, so calling rotate(10, ...) twice draws at 20 degrees; the pivot is
		// replaced each time.
		this.gradosRotacion+=grados;
		this.rotPivotX=rotPivotX;
		this.rotPivotY=rotPivotY;
	}
	
	public Paint getPaint() {
		return p;
	}
	
	@Override
	public void draw(Canvas c) {
		// Rotation is applied between save and restore, so later drawing on the same canvas is not
		// rotated.
		c.save();
		c.rotate(gradosRotacion, rotPivotX, rotPivotY);
		// A null source rect draws the whole bitmap scaled into the integer rect returned by
		// getRect.
		c.drawBitmap(b, null,getRect(), p);
		c.restore();
	}
	@Override
	public void update(float elapsedTime) {
	
	}
	@Override
	public boolean updateTouchEvents(MotionEvent e) {
		
		return false;
	}
	@Override
	public int getAlpha() {
		return p.getAlpha();
	}
	@Override
	public void setAlpha(int alpha) {
		p.setAlpha(alpha);
	}
	
	public void recycle(){
		this.b.recycle();
	}
	
	public void setDeletable(boolean del){
		this.delete = del;
	}
	
	public boolean isDeletable(){
		return delete;
	}
	
	public HBitmap get(){
		return this;
	}


}
