/*
 * Per-frame hooks for a canvas screen: process key and touch input, update by elapsed time, draw,
 * then react once the frame is posted.
 */
package com.SelbeVex.GraphUtil;

import android.graphics.Canvas;

/**
Categoria: Interfaz UI canvas runnable 
**/

public interface HIUR {
	public void processKeyEvents();
	public void processTouchEvents();
	public void render(Canvas c);
	public void update(float deltaTime);
	public void onCanvasPosted();
}
