/*
 * A progress bar drawn as two bitmaps: a gray background spanning the full width and a green bar
 * whose width is width / max * value. Size and position setters are forwarded to both bitmaps,
 * with positions offset by the container's left and top. Touches are never consumed.
 */
package com.SelbeVex.GraphUtil;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

public class HProgressBar extends HKAbstractObject {


	private HBitmap fondo;
	private HBitmap progress;

	private int max;
	private int value;

	public HProgressBar(final HKView view, String name) {
		super(name);

		// Both bitmaps start at 1x1 and take their real size from setAncho and setAlto.
		fondo = new HBitmap(1, 1, name);
		fondo.setBackGroundColor(Color.GRAY);

		progress = new HBitmap(1, 1, name);
		progress.setBackGroundColor(Color.GREEN);

		max = 100;
		value = 0;

	}

	@Override
	public void setAlpha(int a) {

		fondo.setAlpha(a);
		progress.setAlpha(a);

	}

	/**
	 * Reads alpha from the background only; setAlpha keeps both bitmaps equal.
	 */
	@Override
	public int getAlpha() {
		return fondo.getAlpha();
	}

	@Override
	public void update(float timeDelta) {
	}

	/**
	 * Does not resize the bar; the width is recomputed on the next setprogressValue or setAncho.
	 */
	public void setMaxValue(int m) {
		max = m;
	}

	/**
	 * Values above max are ignored and the old value is kept. For example, with width 200 and max
	 * 100, each unit is 2 px, so a value of 30 gives a 60 px bar.
	 */
	public void setprogressValue(int v) {

		if (v > max)
			return;

		value = v;

		float unidad = getAncho() / max;

		progress.setAncho(unidad * value);

	}

	public int getProgressValue() {
		return value;
	}

	public void setProgressColor(int c) {
		progress.setBackGroundColor(c);
	}

	public void setProgressBarBackgroundColor(int c) {
		fondo.setBackGroundColor(c);
	}

	@Override
	public void setAncho(float an) {
		super.setAncho(an);

		// Rescales the bar for the current value. For example, widening from 200 to 300 with value
		// 30 and max 100 moves the bar from 60 to 90 px.
		float unidad = an / max;

		progress.setAncho(unidad * value);
		fondo.setAncho(an);
	}

	@Override
	public void setAlto(float al) {
		super.setAlto(al);
		progress.setAlto(al);
		fondo.setAlto(al);
	}

	@Override
	public void setposX(float x) {
		super.setposX(x);
		// The child bitmaps take absolute coordinates, so the container's left edge is added to
		// the local x.
		progress.setposX(getContainerLeft() + x);
		fondo.setposX(getContainerLeft() + x);
	}

	@Override
	public void setposY(float y) {
		super.setposY(y);
		progress.setposY(getContainerTop() + y);
		fondo.setposY(getContainerTop() + y);
	}

	@Override
	public void setposXY(float x, float y) {
		super.setposXY(x, y);

		progress.setposXY(getContainerLeft() + x, getContainerTop() + y);
		fondo.setposXY(getContainerLeft() + x, getContainerTop() + y);
	}
	
	@Override
	public void rotate(float grados, float pivotX, float pivotY) {
		fondo.rotate(grados, pivotX, pivotY);
		progress.rotate(grados, pivotX, pivotY);
	}

	@Override
	public void draw(Canvas canvas) {

		fondo.draw(canvas);
		progress.draw(canvas);

	}

	@Override
	public boolean updateTouchEvents(MotionEvent evento) {


		return false;
	}
}
