package com.SelbeVex.GraphUtil;

import android.graphics.Color;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scrollable {@link HUiScreen}.
 */
public class HScroller extends HUiScreen {

	/**
	 * Number of inertia steps left after release; set on ACTION_UP and decremented once per
	 * update() while no queued deltas remain.
	 */
	private int vf; // pasos de scroll por inercia tras soltar
	/**
	 * Last clamped deltas applied by doScroll; reused as the per-step delta during inertia, so
	 * inertia repeats the final drag step.
	 */
	private int ldx, ldy;	// valores del último scroll
	private float oldTouchX, oldTouchY;	// posición del evento anterior
	private int cont;
	private float y_u = 0, y_d = 0, x_l=0, x_r=0;
	/**
	 * Queues of clamped deltas produced by touch events and consumed one per update(), decoupling
	 * the input thread from the frame loop.
	 */
	private List<Integer> s_x, s_y;
	
	/** 
	 * Establece un scrolling común para la {@link HUiScreen}. Opcionalmente, se podrá especificar si queremos que la pantalla no haga scroll en alguna de sus dos direcciones.
	 */
	public enum ScrollType {HORIZONTAL,VERTICAL,BOTH};
	private ScrollType st;
	private int scrolled_y, scrolled_x;
	/**
	 * Child iterator; computeScroll only rebuilds it when null, so a drained iterator makes later
	 * calls no-ops.
	 */
	private Iterator<HKObject> l;
	
	/**
	 * @param hkv HKView object.
	 * @param scrolltype Scroll Type.
	 * @param tag Tag to identify.
	 */
	public HScroller(HKView hkv, ScrollType scrolltype, String tag) {
		super(hkv, tag);
		setBackgroundColor(Color.DKGRAY);
		
		s_x = new ArrayList<Integer>(60);
		s_y = new ArrayList<Integer>(60);
		st = scrolltype;
		scrolled_y = 0; scrolled_x = 0; l = null;
	}

	@Override
	public final boolean updateTouchEvents(MotionEvent e) {
		// Base call runs first so any click listener sees every event, including cancels and
		// ignored pointers.
		super.updateTouchEvents(e);
		
		boolean ret = false;
		float y = -10000f, x = -10000f;
		final int ACTION_DOWN = 0x00000000;
		final int ACTION_UP = 0x00000001;
		final int ACTION_MOVING = 2;
		int dy;
		int dx;
		int actionCode = e.getAction();
		
		// Cancel ends the gesture without touching vf or the queues, so pending inertia keeps
		// running.
		if (actionCode == MotionEvent.ACTION_CANCEL) return true;
		// Returns the index of the pointer that ACTION_POINTER_DOWN or
		// ACTION_POINTER_UP corresponds to. Use getPointerId(int) to get the
		// pointer ID for this event. As pointers come and go, the pointer index
		// for a given pointer ID may change.
		// The index is encoded in the ACTION_POINTER_INDEX_MASK bits of the
		// getAction() value.
		// En este caso, ActionIndex se utiliza en combinación con
		// MotionEvent#ACTION_POINTER_DOWN
		// y MotionEvent#ACTION_POINTER_UP. Pues con una operación &
		// MotionEvent#ACTION_MASK podemos conseguir el actual valor del
		// incremento y decremento en el multitouch
		if (e.getActionIndex() > 1) {
			// Events whose action index is above 1 are ignored and oldTouch is not updated, so the
			// next accepted event measures from the older position.
			return false;
		}

		// NOTA:Para conseguir el movimiento es necesario recoger el movimiento
		// realizado desde la acción anterior del evento, no valen los métodos directos.
		y = e.getY();
		x = e.getX();
		// Delta from the previous event; on ACTION_DOWN this spans from the last gesture's end,
		// which is harmless because DOWN does not scroll.
		dy = (int) (y - oldTouchY);	// variación Y
		dx = (int) (x - oldTouchX);	// variación X
		
			ret = true;

			switch (actionCode) {
			case ACTION_MOVING:
				doScroll(dx, dy);
				break;
			case ACTION_DOWN:
				vf = 0;
				ldy = 0;
				ldx = 0;
				s_x.clear();
				s_y.clear();
				// A fresh iterator is needed because computeScroll only walks what the iterator
				// still holds.
				l = getHObjects();
				computeScroll();	// Calculamos los límites para el scrollY y ScrollX
				break;
			case ACTION_UP:
				// Inertia length is a third of the larger last delta, e.g. last drag of 30 px
				// gives 10 extra steps.
				vf = Math.max(Math.abs(ldx), Math.abs(ldy));
				vf = vf / 3;

				break;
			default:
				break;
			} // Fin Switch de actioncode
		
		// Stored for every accepted action so the next MOVE is relative to this event.
		oldTouchY = y;
		oldTouchX = x;

		return ret;
	}

	private void doScroll(int ldx, int ldy) {
		
		// Vertical clamping runs unless the scroller is horizontal-only.
		if(!st.equals(ScrollType.HORIZONTAL)){
			// Non-short-circuit OR; scrolling happens only when content extends above the top or
			// below this screen's bottom.
			if(!(y_u >= 0)|!(y_d <= getSuelo())) {
				if (ldy <= 0) {  // Haciendo Scroll hacia abajo
					// Remaining room below: content bottom minus the scrolled distance, the
					// visible height and screen Y. Example y_d=900, scrolled 300, height 500,
					// delta 150, posY 0 gives -50, so the delta shrinks to -100.
					float res = (y_d - (Math.abs(scrolled_y) + getAlto() + Math.abs(ldy) + getposY()));
					// si el resto no es superior a 0, significa que el - del scroll es mayor
					// por lo que habremos sobrepasado el valor ideal por el que rellenamos toda la pantalla, así que debemos poner el scroll a exactamente lo que nos hemos pasado

					if (res < 0) {
						ldy -= res;
					}
					s_y.add(ldy); this.ldy = ldy;
					scrolled_y += ldy;
				} else if (ldy > 0) {  // estoy haciendo scroll hacia arriba
					// En este caso, tengo que calcular que no sobrepase la parte superior, así que tendría que ver hasta donde puede subir

					float res = scrolled_y + ldy - y_u;
					if (res > 0) {
						ldy -= res;
					} 
					s_y.add(ldy); this.ldy = ldy;
					scrolled_y += ldy;					
				}
			}
		}
		if(!st.equals(ScrollType.VERTICAL)){
			if(!(x_l >= 0)|!(x_r <= getDerecha())) {
				if (ldx <= 0) {  // Haciendo Scroll hacia la derecha
					// Same room check as vertical, using the right content bound and this screen's
					// width.
					float res = (x_r - (Math.abs(scrolled_x) + getAncho() + Math.abs(ldx) + getposX()));
					// si el resto no es superior a 0, significa que el - del scroll es mayor
					// por lo que habremos sobrepasado el valor ideal por el que rellenamos toda la pantalla, así que debemos poner el scroll a exactamente lo que nos hemos pasado

					if (res < 0) {
						ldx -= res;
					}
					s_x.add(ldx); this.ldx = ldx;
					scrolled_x += ldx;
				} else if (ldx > 0) {  // estoy haciendo scroll hacia la izquierda
					// En este caso, tengo que calcular que no sobrepase el borde izquierdo, así que tendría que ver hasta donde puede llegar

					float res = scrolled_x + ldx - x_l;
					if (res > 0) {
						ldx -= res;
					} 
					s_x.add(ldx); this.ldx = ldx;
					scrolled_x += ldx;					
				}
			}
		}

	}

	/**
	 * Calcula los límites para IZQUIERDA, DERECHA, ARRIBA y ABAJO. Para el scroller.
	 */
	public void computeScroll(){
		// Bounds are stored relative to unscrolled content by subtracting the current scroll, and
		// only ever grow, never shrink.
		if(l == null) l = getHObjects();
		while(l.hasNext()){
			HKObject obj = l.next();
			float left = obj.getposX() - scrolled_x;
			float right = obj.getDerecha() - scrolled_x;
			float up = obj.getposY() - scrolled_y;
			float down = obj.getSuelo() - scrolled_y;

			if(left < x_l) x_l = left;
			if(right > x_r) x_r = right;
			if(up < y_u) y_u = up;
			if(down > y_d) y_d = down;
		}
	}

	@Override
	public final synchronized void update(float delta) {
		int ld_x = 0;
		int ld_y = 0;
		if(!s_x.isEmpty()) {
			// cont marks that a queued delta exists this frame, so children move even when vf is
			// 0.
			ld_x = s_x.remove(0); cont = 1;
		}
		if(!s_y.isEmpty()){
			ld_y = s_y.remove(0); cont = 1;
		}

		l = getHObjects();
		while(l.hasNext()){
			HKObject obj = l.next();
			if(cont > 0 || vf > 0){
				obj.scrollXYBy(ld_x, ld_y);	// Esto es lo único que hacemos aquí
				// Re-setting the same position lets children refresh any state derived from
				// position after the scroll.
				obj.setposXY(obj.getposX(), obj.getposY());
			}
		}

		// Scroll por inercia una vez consumidos los desplazamientos pendientes
		if(vf > 0 && s_x.isEmpty() && s_y.isEmpty()){ 
			doScroll(ldx, ldy); vf--;
		}

		// Reset so the next frame moves children only if new deltas are queued or inertia remains.
		cont = 0;


	}


}
