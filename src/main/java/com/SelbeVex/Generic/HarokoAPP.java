/*
 * Ties an HKView, built with this app and the context, to an activity. start and stop resume or
 * pause the view's loop and then notify the single registered callback. onLoadBeforeStart only
 * notifies it. Subclasses supply init.
 */
package com.SelbeVex.Generic;

import android.app.Activity;
import android.content.Context;

import com.SelbeVex.GraphUtil.HKView;

public abstract class HarokoAPP {

    private Activity appActivity;
    private HKView hkview;
    private HarokoAPPCallback callback;

    public HarokoAPP(Context ctx) {
        hkview = new HKView(this, ctx, null);
        // The cast throws ClassCastException unless the context is an Activity, and the view has
        // already been created by then.
        appActivity = (Activity) ctx;
    }

    public Activity getAppActivity(){
        return appActivity;
    }

    public void start() {
        // The loop state changes before the callback runs, so the callback sees the loop already
        // running; stop keeps the same order for pausing.
        hkview.loopOnResume();
        if (callback != null)
            callback.HarokoAPPStart();
    }

    public void stop() {
        hkview.loopOnPause();
        if (callback != null)
            callback.HarokoAPPStop();
    }

    public void onLoadBeforeStart() {
        if (callback != null)
            callback.HarokoAppOnLoad();
    }

    public HKView getMainView() {
        return hkview;
    }

    /**
     * Only one callback is held: each call replaces the last, and null turns notifications off.
     */
    public void registerCallback(HarokoAPPCallback callback) {
        this.callback = callback;
    }

    public abstract void init();


    public interface HarokoAPPCallback {

        public void HarokoAPPStart();
        public void HarokoAPPStop();
        public void HarokoAppOnLoad();
    }


}
