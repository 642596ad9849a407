package com.SelbeVex.GraphUtil;

import android.graphics.Rect;
import android.graphics.RectF;

import com.SelbeVex.Generic.ImpactableRectF;

/**
 * Categoria: Objeto base.
 */

public abstract class HKAbstractObject implements HKObject {
	//Estado para objetos que han sido cargados pero no es necesario utilizarlos
	public static final int STATE_NONE = 4;
	//Estado para objetos que han sido creados pero necesitan estar fuera de rango para ser refrescados 
	public static final int STATE_T = 0;
	//Estado para objetos que han sido creados pero necesitan estar fuera de rango para ser refrescados y en caso de verse por el usuario ser pintados.
	public static final int STATE_T_U_R = 1;
	//Estado para objetos que se pueden ver por el usuario y necesitan estar fuera de rango para ser refrescados
	public static final int STATE_U_R = 2;
	//Estado para objetos que se pueden ver por el usuario, porque siempre se pintan y se redibujan.
	public static final int STATE_R = 3;

	public final String Name;

	private ImpactableRectF r = new ImpactableRectF(0, 0, 0, 0);
	private Rect rint = new Rect();
	private RectF container = new RectF();
	private HKObject parent = null;
	private boolean sdelete = false;
	private HKAnimation hkAnimation;

	private float scrolledX, scrolledY;
	private int stateobject;
	private int ID;

	/**
	 * CONSTRUCTOR. El constructor base basico implementado de cada objeto
	 * bitmap que necesita el motor.
	 * @param Name : EL nombre que tendra el objeto.
	 */
	public HKAbstractObject(String Name) {
		// A null name is replaced by one generated from toString, so Name is never null.
		if (Name == null)
			this.Name = "__null_Name_" + this.toString();
		else
			this.Name = Name;
		scrolledY = scrolledX = 0.0f;
		// Objects start in STATE_NONE.
		stateobject = STATE_NONE; // estado "no renderizar"
		ID = -1;// por defecto, no tiene un id establecido.

	}

	@Override
	public int getHObjectState() {
		return stateobject;
	}

	@Override
	public void setHObjectState(int state) {
		int current = stateobject;
		// Only values 0 through 4 are accepted; the listener hook runs after the new state is
		// stored.
		if (state < 0 || state > 4)
			throw new IllegalStateException(
					"Estado del objeto inaceptable. Debe ser >=0 y <=4");
		stateobject = state;
		onHObjectStateChanged(current, state);
	}

	@Override
	public void setposX(float x) {
		float x2 = r.width();
		// r stores absolute coordinates: the position plus the container offset plus the scroll,
		// with the width kept.
		this.r.left = x+container.left + scrolledX;
		this.r.right = this.r.left + x2;
	}

	@Override
	public void setposY(float y) {
		float y2 = r.height();
		this.r.top = y+container.top + scrolledY;
		this.r.bottom = this.r.top + y2;
	}

	@Override
	public void setposXY(float x, float y) {
		float x2 = r.width();
		float y2 = r.height();
		this.r.left = x+container.left + scrolledX;
		this.r.right = this.r.left + x2;
		this.r.top = y+container.top + scrolledY;
		this.r.bottom = this.r.top + y2;
	}

	@Override
	public float getCenterX() {
		// r already includes the container offset and the scroll.
		return (r.left + r.right) * 0.5f;
	}

	@Override
	public float getCenterY() {
		return (r.top + r.bottom) * 0.5f;
	}

	@Override
	public void scrollXYBy(float sx_origin, float sy_origin) {
		// The scroll is replaced, not added; it takes effect on the next position set.
		this.scrolledX = sx_origin;
		this.scrolledY = sy_origin;
	}

	@Override
	public void scrollXBy(float s) {
		this.scrolledX = s;
	}

	@Override
	public void scrollYBy(float s) {
		this.scrolledY = s;
	}

	/**
	 * Este metodo devuelve el valor actual del scroll en X
	 */	
	@Override
	public float getScrollX() {
		return scrolledX;
	}

	/**
	 * Este metodo devuelve el valor actual del scroll en Y
	 */
	@Override
	public float getScrollY() {
		return scrolledY;
	}

	@Override
	public HKObject getParent() {
		return parent;
	}

	@Override
	public void attachHUIScreenSize(HUiScreen p) {
		float x0 = container.left, y0 = container.top;
		container = p.getDimensiones();
		parent = p;

		// Re-applies the position relative to the new container: the old offset and the scroll are
		// taken out of r, and setposXY adds the scroll back once.
		setposXY(r.left - x0 - scrolledX, r.top - y0 - scrolledY);

	}

	@Override
	public void detachHUIScreenSize() {
		// The container rect is kept after detaching, so positions keep the old offset.
		parent = null;

	}

	@Override
	public boolean isAttached() {
		return parent != null;
	}

	@Override
	public final float getContainerLeft() {
		return container.left;
	}

	@Override
	public final float getContainerTop() {
		return container.top;
	}

	@Override
	public final float getContainerRight() {
		return container.right;
	}

	@Override
	public final float getContainerBottom() {
		return container.bottom;
	}

	@Override
	public float getposY() {
		// Gives the position relative to the container, but the scroll included in r is not
		// removed.
		return r.top - container.top;
	}

	@Override
	public float getposX() {
		return r.left - container.left;
	}

	@Override
	public float getDerecha() {
		return r.right;
	}

	@Override
	public float getSuelo() {
		return r.bottom;
	}

	@Override
	public void setAncho(float w) {
		float old_ancho = r.right - r.left;
		float old_alto = r.bottom - r.top;
		this.r.right = this.r.left + w;
		// Only the width changes; the callback receives the old and new sizes and is skipped when
		// the width is the same.
		if(old_ancho!=w)onHKObjectSizeChanged(old_ancho, old_alto,w,old_alto);
	}

	@Override
	public void setAlto(float h) {
		float ola = r.right - r.left;
		float olal = r.bottom - r.top;
		this.r.bottom = this.r.top + h;
		if(olal!=h)onHKObjectSizeChanged(ola, olal,ola,h);
	}

	@Override
	public float getAncho() {
		return r.width();
	}

	@Override
	public float getAlto() {
		return r.height();
	}
	
	public final ImpactableRectF getDimensiones(){
		return r;
	}

	public final Rect getRect(){
		// Coordinates are truncated toward zero; the same Rect instance is reused on every call.
		rint.set((int) r.left, (int) r.top, (int)r.right, (int)r.bottom);
		return rint;
	}
	@Override
	public boolean isDeleteable() {
		return sdelete;
	}

	@Override
	public void SetDeleteable(boolean b) {
		sdelete = b;
	}

	@Override
	public void setID(int ID) {
		this.ID = ID;
	}

	@Override
	public int getID() {
		return this.ID;
	}

	public HKAnimation prepareAnimation() {
		// Replaces any earlier animation on this object.
		this.hkAnimation = new HKAnimation(this);
		return this.hkAnimation;
	}

	@Override
	public HKAnimation setAnimation(HKAnimation a) {
		return hkAnimation = a;
	}

	@Override
	public HKAnimation getAnimation() {
		return this.hkAnimation;
	}

	protected void onHKObjectSizeChanged(float wo, float ho, float wn, float hn) {
		
	}

	protected void onHObjectStateChanged(int old_state, int new_state) {

	}
}
