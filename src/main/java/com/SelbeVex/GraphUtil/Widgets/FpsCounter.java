/*
 * Shows a frame rate as text: update counts one frame per call, and once the accumulated delta
 * passes 1 the count is shown and restarted.
 */
package com.SelbeVex.GraphUtil.Widgets;

import android.view.MotionEvent;

import com.SelbeVex.Generic.ElapsedCounter;
import com.SelbeVex.GraphUtil.HSimpleText;

public class FpsCounter extends HSimpleText {

	private float time;
	 private int fps;
	 private int fpsfinal;
	
	private ElapsedCounter fpscounter=new ElapsedCounter();
	
	public FpsCounter(String texto) {
		super( null, 20, texto);
	}
	
	
	@Override	public boolean updateTouchEvents(MotionEvent event) {
		return false;
		
	}
	@Override public void update(float deltaTime) {
		time+=deltaTime;
		 fps++;
		 fpscounter.resume(time);
		 if(fpscounter.getElapsed(time)>1){
           fpscounter.reset();
           fpsfinal=fps;
           fps=0;
           time=0;
}
		 // Between periods the text keeps the last completed count, which is 0 until the first
		 // period ends.
		 this.text("Fps: "+fpsfinal);
	}



}
