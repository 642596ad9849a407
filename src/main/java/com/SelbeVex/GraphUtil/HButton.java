package com.SelbeVex.GraphUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.MotionEvent;

/**
 * Categoria: Boton Normal. El boton normal, el cual
 * implementa bastantes opciones Orientado a enviar una accion al ser pulsado
 * por medio de su metodo onclick()(Metodo del Observer implementado).
 * 
 * **/
public class HButton extends HBitmap {
	private float xalign;// Posicion en X del label. En principio, no
							// manipulable.

	private HSimpleText lb;
	private ColorFilter cf;
	private int des_x, des_y, des_ancho, des_alto;

	public enum hoverMode {
		Darker, Lighter, Bigger, Smaller, Noeffect
	};

	public enum ALIGN {
		LEFT, CENTER, RIGHT
	};

	private ALIGN align;
	private HButtonClickListener onclick;

	// Se inicializan a FALSO;
	private boolean desactivado = false;
	private boolean pulsado = false;

	/**
	 * en el caso de utilizar Bigger, solo importaran balancePulsar (1 y 0)
	 */
	private int balancePulsar;// (1 y 0)
	private ColorFilter cf_aux = null;
	private hoverMode m;// modo en el cual se pintara el boton al ser
						// clickado.

	/**
	 * CONSTRUCTOR (iNCOMPLETO). El constructor del HButton.
	 * 
	 * @param options
	 * @param m
	 * @param _Name
	 */
	public HButton(BitmapFactory.Options options, hoverMode m, String _Name) {
		super(10, 10, null);
		// This constructor leaves cf and the des_ offsets unset, so hover effects use null filters
		// or zero offsets.
		cf_aux = new ColorFilter();
		this.m = m;
		lb = new HSimpleText(null, 0, "label");
		// The text size is one fifth of the width, so the 10 pixel base gives size 2.
		this.lb.setTextSize((int) (this.getAncho() / 5));
		lb.getPaint().setAntiAlias(true);
		this.setAlign(ALIGN.CENTER);

	}

	/**
	 * CONSTRUCTOR. El constructor del HButton.
	 * 
	 * @param res
	 * @param id
	 * @param options
	 * @param m
	 * @param Name
	 */
	public HButton(Resources res, int id, BitmapFactory.Options options, hoverMode m,
			String Name) {
		super(res, id, options, Name);
		lb = new HSimpleText(null, 0, "label");
		lb.getPaint().setAntiAlias(true);
		// Bigger and Smaller shift by 5 and resize by 6 in opposite signs; ACTIONEFECTO adds or
		// subtracts these on press and release.
		if (m.equals(hoverMode.Bigger)) {
			this.des_x = 5;
			this.des_y = 5;
			this.des_ancho = 6;
			this.des_alto = 6;
		} else if (m.equals(hoverMode.Smaller)) {
			this.des_x = -5;
			this.des_y = -5;
			this.des_ancho = -6;
			this.des_alto = -6;
		} else if (m.equals(hoverMode.Darker)) {
			this.cf = new LightingColorFilter(-13882324, -13882324);
		} else if (m.equals(hoverMode.Lighter)) {
			this.cf = new LightingColorFilter(-8421505, -8421505);

		}
		// cf_aux starts as a plain ColorFilter and is overwritten with the paint's filter on the
		// first press.
		cf_aux = new ColorFilter();
		this.m = m;
		this.setAlign(ALIGN.CENTER);
	}

	/**
	 * Este metodo recibe un color. EL cual, donde haya transparencias, las
	 * pondra de ese color.
	 * 
	 * @param color
	 */
	@Override
	public void setBackGroundColor(int color) {
		// A decoded image cannot be drawn on, so a mutable copy gets the colour behind its pixels.
		Bitmap fondo = this.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(fondo).drawColor(color, PorterDuff.Mode.DST_OVER);
		setBitmap(fondo);
	}

	/**
	 * Este metodo pone el color lo cual tendra el etiquetado dentro del boton.
	 * @param color : Color de las letras del etiquetado
	 */
	public void setLabelColor(int color) {
		lb.setColor(color);
	}

	/**
	 * Este metodo establece la tipografia lo cual tendra el etiquetado dentro del boton.
	 * @param tf : Tipografia.
	 */
	public void setTypeFace(Typeface tf) {
		lb.setTyperFace(tf);
	}

	/**
	 * Este metodo cambia el etiquetado del boton. Lo cual es el texto mostrado.
	 * @param s : Caracteres para el etiquetado del boton.
	 */
	public void setLabelText(String s) {
		lb.text(s);
	}

	/**
	 * Este metodo ajusta el etiquetado al tamaño del boton.
	 * Lo cual adapta automaticamente el tamaño del texto contenido por el mismo, al ancho del boton.
	 */
	public void setTextLayout() { // solo adaptar el ancho al 80% Del boton.
		lb.sizeToFit(this.getAncho() * 0.8f);
	}

	/**
	 * Este metodo agranda/reduce el tamaño del texto en pixeles.
	 * @param size : Tamaño del texto
	 */
	public void setTextsize(int size) {
		this.lb.setTextSize(size);
	}

	/**
	 * Este metodo devuelve el texto actual del etiquetado.
	 * @return Retorna el texto del etiquetado.
	 */
	public String getTextLabel() {
		return this.lb.getText();
	}
	
	/**
	 * Este metodo devuelve el texto por medio de un HSimpleText
	 * @return Retorna un objeto HSimpleText.
	 */
	public HSimpleText getlabel() {
		return this.lb;
	}

	@Override
	public void setAlpha(int al) {
		super.setAlpha(al);
		lb.setAlpha(al);
	}

	public void setOnHBClickListener(HButtonClickListener listener) {
		this.onclick = listener;
	}

	@Override
	protected void onHObjectStateChanged(int old_state, int new_state) {
		super.onHObjectStateChanged(old_state, new_state);
		// Moving to STATE_NONE while pressed restores the released look and clears pulsado.
		if (new_state == STATE_NONE) {
			if (pulsado) {
				ACTIONEFECTO(pulsado);
				pulsado = false;
			}
		}
	}

	/**
	 * Este metodo define si se intentara desactivar el boton
	 * @param b : true para el modo desactivado.
	 */
	public void setDesactivado(boolean b) {
		// The disabled state cannot change while the button is pressed, so the alpha stays
		// consistent with the current effect.
		if (!pulsado) {
			if (b && !desactivado) {
				desactivado = true;
				super.get().setAlpha(100);
				lb.setAlpha(100);

			} else if (!b && desactivado) {
				desactivado = false;
				super.get().setAlpha(255);
				lb.setAlpha(255);

			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean updateTouchEvents(MotionEvent e) {
		// A disabled button consumes no touch, so the event can reach other objects.
		if (desactivado)
			return false;

		// Se solucionan problemas de multitouch aqui.
		if (e.getActionIndex() > 0) {
			// Only the first pointer drives the button; secondary pointers are consumed without
			// changing state.
			return true;
		}

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// balancePulsar is 1 after an unreleased press; undoing it first keeps a second DOWN
			// from applying the size offset twice.
			if (balancePulsar >= 1)
				ACTIONEFECTO(true);
			ACTIONEFECTO(false);
			if (onclick != null)
				onclick.onHBClick(this, e);
			pulsado = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that arrives without an earlier DOWN counts as a press; its call with false
			// applies the pressed effect.
			if (!pulsado) {
				ACTIONEFECTO(pulsado);
				if (onclick != null)
					onclick.onHBClick(this, e);
				pulsado = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (pulsado) {
				ACTIONEFECTO(pulsado);
				if (onclick != null)
					onclick.onHBClick(this, e);
				pulsado = false;
			}
			// A cancel undoes the effect and notifies the listener, yet reports the event as not
			// consumed.
			return false;
		case MotionEvent.ACTION_UP:
			// An UP without a matching press is ignored and not consumed.
			if (!pulsado)
				return false;
			ACTIONEFECTO(pulsado);
			pulsado = false;
			if (onclick != null)
				onclick.onHBClick(this, e);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		default:
			return false;

		}
		return true;

	}

	/**
	 * Este metodo establece la alineacion a la derecha, izquierda, o centrado.
	 * @param al :  Las opciones son : ALIGN.xxxx
	 */
	public void setAlign(ALIGN al) {
		this.align = al;
	}

	/**
	 * Este metodo gestiona los cambios visuales al ser clickado.
	 * Soporta los estados de darker, lighter.
	 * @param pres : True/False. Si o no.
	 */
	@SuppressWarnings("deprecation")
	private void ACTIONEFECTO(boolean pres) {
		if (pres) {

			if (m.equals(hoverMode.Bigger) || m.equals(hoverMode.Smaller)) {
				// The true branch restores the released look: it reverses the pressed offsets and
				// marks the press as undone.
				balancePulsar = 0;
				get().setAlto(get().getAlto() - des_alto);
				get().setAncho(get().getAncho() - des_ancho);
				get().setposX(get().getposX() + des_x);
				get().setposY(get().getposY() + des_y);
			} else {

				get().p.setColorFilter(cf_aux);

			}
		}

		else {

			if (m.equals(hoverMode.Bigger) || m.equals(hoverMode.Smaller)) {
				// Pressing moves the origin back by des_x and des_y and grows by des_ancho and
				// des_alto; with Bigger, 5 and 6 give a larger box centred on the old one.
				balancePulsar = 1;

				get().setposX(get().getposX() - des_x);
				get().setposY(get().getposY() - des_y);
				get().setAlto(get().getAlto() + des_alto);
				get().setAncho(get().getAncho() + des_ancho);

			} else {
				// The paint's current filter is saved so that releasing can put it back.
				cf_aux = get().p.getColorFilter();

			}
			get().p.setColorFilter(cf);
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void draw(Canvas c) {
		super.draw(c);
		c.save();
		// Clipping to the button rect keeps a wide label from drawing outside the button.
		c.clipRect(getRect());
		// calculando posicion del label.
		if (align.equals(ALIGN.CENTER)) {
			// Centred example: container left 0, posX 100, width 200, label width 80 gives 100 +
			// 100 - 40 = 160.
			xalign = getContainerLeft() + getposX() + ((((this.getAncho())/(2.0f)) - (this.lb.getAncho() / 2.0f)));
		} else if (align.equals(ALIGN.LEFT)) {
			xalign = getContainerLeft()+getposX();
		} else if (align.equals(ALIGN.RIGHT)) {
			// Right alignment uses the absolute right edge, unlike the other cases, which add the
			// container and posX.
			xalign = getDerecha() - (this.lb.getAncho());
		}

		// alto - el alto del texto / 2  = altura del texto en la caja.
		float height = (getContainerTop()+getposY()
				+((getAlto() - lb.getAltoBloque()/2)));
		c.drawText(lb.getText(), xalign, height, lb.getPaint());
		c.restore();
	}
}
