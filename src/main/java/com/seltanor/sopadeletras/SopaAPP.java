/*
 * Builds the screen tree when init runs: a base screen holding the game screen, which in turn
 * holds the final screen, and registers the base with the main view.
 */
package com.seltanor.sopadeletras;

import android.content.Context;

import com.SelbeVex.Generic.HarokoAPP;
import com.SelbeVex.GraphUtil.HUiScreen;

public class SopaAPP extends HarokoAPP{

	private HUiScreen base = null;
	public SopaAPP(Context context)
	{
		super(context);
	}

	@Override
	public void init(){
		base = new HUiScreen(getMainView(),"base");
		SopaScreen sopa = new SopaScreen(getMainView(),"juego");
		FinalScreen ending = new FinalScreen(getMainView(),"final");
		sopa.addHObject(ending);
		base.addHObject(sopa);
		getMainView().addScreen(base);
	}
}
