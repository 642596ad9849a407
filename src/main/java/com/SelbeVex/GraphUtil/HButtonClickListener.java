/*
 * Callback that receives the button and touch event when its press state changes.
 */
package com.SelbeVex.GraphUtil;

import android.view.MotionEvent;

public interface HButtonClickListener{
	public boolean onHBClick(HButton pulsado, MotionEvent e);
	
}
