package com.SelbeVex.GraphUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

/**
 * Categoria: Boton extendido que sale de el boton
 * normal. 
 * **/

public class HCheckButton extends HButton implements HButtonClickListener {
	private Bitmap b, b_aux;
	private HButtonClickListener onclick;
 
	/**
	 * The value is only ever 0 or 1.
	 */
	private int checked; // 0 = no check, 1 = check
 
	public HCheckButton(Resources res, int idbase, int idcheck, BitmapFactory.Options o,
			hoverMode m, String _Name) {
		super(res, idbase, o, m, _Name);
		// The checked image is decoded with the same options as the base image.
		b = BitmapFactory.decodeResource(res, idcheck, o); //obtengo el bitmap a mostrar en caso de checkado
		// The superclass listener is this object itself; outside listeners are stored in this
		// class's own field.
		super.setOnHBClickListener(this); // establezco este objeto como click
											// listener
		checked = 0; // checked=false
		b_aux = get().getBitmap(); // guardo el original.

	}

	/**
	 * Este metodo obtiene la informacion del chequeo
	 * @return Si el boton esta checkado o no, devolvera true.
	 */
	public boolean Checked() {
		return checked==1 ? true : false;
	}
	
	@Override
	public boolean updateTouchEvents(MotionEvent e) {
		return super.updateTouchEvents(e);

	}

	/**
	 * Este metodo establece el tratador de onClicks al boton.
	 */
	@Override
	public void setOnHBClickListener(HButtonClickListener hb) {
		onclick = hb;
	}

	@Override
	public boolean onHBClick(HButton pulsado, MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			if (onclick != null)
				onclick.onHBClick((HCheckButton) pulsado, e);
		}
		if (e.getAction() == MotionEvent.ACTION_UP) {
			switch (checked) {
			case 0:
				// The current bitmap is saved before swapping, so unchecking restores it.
				b_aux = get().getBitmap();
				setBitmap(b);
				checked = 1;
				if (onclick != null)
					onclick.onHBClick((HCheckButton) pulsado, e);
				break;
			case 1:
				setBitmap(b_aux);
				checked = 0;
				if (onclick != null)
					onclick.onHBClick((HCheckButton) pulsado, e);
				break;
			}
		}
		return true;
	}

	/**
	 * Este metodo define si esta chequeado o no.
	 * @param check true para el check, false para no chequeado.
	 */
	public void setChecked(boolean check) {
		// Setting the current state again does nothing, so the saved bitmap is not overwritten
		// with the checked one.
		if (check) {
			if (checked == 0) {
				b_aux = get().getBitmap();
				setBitmap(b);
				checked = 1;
			}
		} else {
			if (checked == 1) {
				setBitmap(b_aux);
				checked = 0;
			}
		}
	}
}
