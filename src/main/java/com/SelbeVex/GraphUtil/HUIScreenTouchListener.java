package com.SelbeVex.GraphUtil;

import android.view.MotionEvent;

/**
 * Listener for touch events over a {@link HUiScreen}.
 */
public interface HUIScreenTouchListener {
	/** Callback notification */
	boolean onUpdateTouchEvents(HUiScreen s, MotionEvent e);
}
