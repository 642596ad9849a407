package com.SelbeVex.GraphUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;

/**
 * Categoria: Vista base. La SurfaceView que el GameLoop recorre: guarda el contexto, las medidas
 * de la pantalla y el tamaño del area de dibujo.
 */
public abstract class HVAbstractSurfaceView extends SurfaceView implements HIUR {

	public final Context context;

	/** Medidas de la pantalla en pixeles. */
	public final int metrics_width, metrics_height;

	/** Factor de escalado: la densidad de la pantalla. */
	public final float escalado;

	/**
	 * Both stay 0 until the surface size is set, so drawing code that reads them earlier sees an
	 * empty area.
	 */
	private int holderWidth, holderHeight;

	public HVAbstractSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Read once here, so these final fields keep the screen size and density from when the
		// view was built; only the holder size below follows the surface.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		metrics_width = metrics.widthPixels;
		metrics_height = metrics.heightPixels;
		escalado = metrics.density;
	}

	/** Ancho en pixeles del area de dibujo, fijado por HKView.surfaceChanged. */
	public int getHolderWidth() {
		return holderWidth;
	}

	/** Alto en pixeles del area de dibujo, fijado por HKView.surfaceChanged. */
	public int getHolderHeight() {
		return holderHeight;
	}

	/** Fija el ancho del area de dibujo. */
	public void setHolderWidth(int width) {
		holderWidth = width;
	}

	/** Fija el alto del area de dibujo. */
	public void setHolderHeight(int height) {
		holderHeight = height;
	}
}
