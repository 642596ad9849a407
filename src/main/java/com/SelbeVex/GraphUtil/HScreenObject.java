/*
 * A bitmap sprite with an integer velocity per axis, in pixels per call: mover adds that velocity
 * to the position. The direction helpers read the sign of the velocity, where N is negative y, S
 * is positive y, E is positive x and O is negative x. The set_dir methods flip the sign only when
 * the sprite is not already heading that way. Touches are never consumed.
 */
package com.SelbeVex.GraphUtil;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

public class HScreenObject extends HBitmap {

	private int acel_x;
	private int acel_y;

	public HScreenObject(final Resources res, final int ResourceID,
			final BitmapFactory.Options opts, String Name) {
		super(res, ResourceID, opts, Name);
	}

	@Override
	public void setAlto(float a) {
		super.setAlto(a);
	}

	@Override
	public void setAncho(float a) {
		super.setAncho(a);

	}

	@Override
	public float getAlto() {
		return super.getAlto();
	}

	@Override
	public float getAncho() {
		return super.getAncho();
	}

	public float getCentroX() {
		return getAncho() / 2;
	}

	public void invierte_dir_X() {
		set_speed_x(-this.get_speed_x());
	}

	public void invierte_dir_Y() {
		set_speed_y(-this.get_speed_y());
	}

	public boolean dir_N() {

		return get_speed_y() < 0 ? true : false;
	}

	public boolean dir_S() {

		return get_speed_y() > 0 ? true : false;
	}

	public boolean dir_E() {

		return get_speed_x() > 0 ? true : false;
	}

	public boolean dir_O() {

		return get_speed_x() < 0 ? true : false;
	}

	/**
	 * A zero speed stays zero after the flip, so set_dir_N cannot start a stopped sprite moving.
	 */
	public void set_dir_N() {

		if (dir_N() == false)
			this.set_speed_y(-this.get_speed_y());
	}

	public void set_dir_S() {

		if (dir_S() == false)
			this.set_speed_y(-this.get_speed_y());
	}

	public void set_dir_E() {

		if (dir_E() == false)
			this.set_speed_x(-this.get_speed_x());
	}

	public void set_dir_O() {

		if (dir_O() == false) {
			this.set_speed_x(-this.get_speed_x());
		}
	}

	/**
	 * True only when both velocity components are zero.
	 */
	public boolean detenido() {

		if (acel_x == 0 && acel_y == 0)
			return true;
		else
			return false;
	}

	public void detener() {
		set_speed_x(0);
		set_speed_y(0);
	}

	/**
	 * For example, a sprite at (10, 10) with speed (3, -2) moves to (13, 8).
	 */
	public void mover() {
		setposX(super.getposX() + acel_x);
		setposY(super.getposY() + acel_y);
	}

	public void set_speed(int x, int y) {
		acel_x = x;
		acel_y = y;
	}

	public void set_speed_x(int x) {
		acel_x = x;
	}

	public void set_speed_y(int y) {
		acel_y = y;
	}

	public int get_speed_y() {
		return acel_y;
	}

	public int get_speed_x() {
		return acel_x;
	}

	/**
	 * Collision is delegated to the dimension objects of the two bitmaps.
	 */
	public boolean impacta(HBitmap ic) {

		return this.getDimensiones().impacta(ic.getDimensiones());

	}

	@Override
	public boolean updateTouchEvents(MotionEvent event) {
		return false;
	}

}
