/*
 * A SurfaceView that holds a tree of screens under a hidden root and keeps it flattened into
 * huiScreenUpdatestack, which drives drawing, input and updates. Touch and key callbacks on the UI
 * thread only queue events and restart the loop thread if it has died; processTouchEvents and
 * processKeyEvents later drain those queues and offer each event to objects from the end of the
 * list backwards. update advances animated objects and removes deleteable ones, render draws the
 * list front to back with nested clips, and onCanvasPosted pauses the loop once nothing is
 * animating and the last touch and key were releases. The first surfaceChanged builds the root
 * screen and the list.
 */
package com.SelbeVex.GraphUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.SelbeVex.Generic.HarokoAPP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class HKView extends HVAbstractSurfaceView implements
		SurfaceHolder.Callback, View.OnKeyListener {
	/**
	 * Holds copies of pending touches, filled by onTouchEvent and drained by processTouchEvents;
	 * both synchronize on the list itself.
	 */
	private final List<MotionEvent> touchEvent = new ArrayList<MotionEvent>();

	private final List<KeyEvent> KeyEventlist = new ArrayList<KeyEvent>();

	/**
	 * Flat depth-first order built by load: each screen is followed by its non-screen objects,
	 * then by its child screens. render walks it forwards, so later entries paint over earlier
	 * ones. Input and update walk it backwards, so the top-most entry gets the first chance at an
	 * event.
	 */
	private List<HKObject> huiScreenUpdatestack = new ArrayList<HKObject>();

	/**
	 * Holds the iterators of parent screens during the depth-first walks in load and
	 * getAllChildFromHUIScreen; each walk ends with it empty.
	 */
	private Stack<Iterator<HUiScreen>> its = new Stack<Iterator<HUiScreen>>();

	private HUiScreen rootScreen;

	private boolean init;

	/**
	 * When true, onCanvasPosted pauses the loop after the frame. update recomputes it on every
	 * frame.
	 */
	boolean canStopLoop;

	/**
	 * Starts true so the loop may stop before any touch arrives; processTouchEvents sets it from
	 * each touch action.
	 */
	boolean lastActionUporCancel;

	private boolean lastKeyActionUporCancel;

	private GameLoop gameloop;

	private SurfaceHolder holder;

	private HarokoAPP harokoapp;

	/**
	 * Offsets subtracted from raw touch coordinates in processTouchEvents; set once in
	 * surfaceChanged.
	 */
	private float dif_y;

	private float dif_x;

	
	private Thread threadAnimacion;


	public enum PANTALLA_R_A {
		CORTA, CUADRADA, RECTANGULAR, PANORAMICA, SUPERPANORAMICA, UNKNOWN,
	};

	private PANTALLA_R_A RELACION_ASPECTO;
	
	
	public HKView(HarokoAPP harokoapp, Context context, AttributeSet attrs) {
		super(context, attrs);

		this.harokoapp = harokoapp;
		init = false;

		canStopLoop = false;
		lastActionUporCancel = true;
		lastKeyActionUporCancel = true;

		// The view must be focusable and hold focus for onKey to receive key events.
		setFocusableInTouchMode(true);
		requestFocus();
		setOnKeyListener(this);

		holder = getHolder();

		holder.setFormat(PixelFormat.RGB_565);
		holder.addCallback(this);

	}

	public HarokoAPP getHapp() {
		return harokoapp;
	}

	public boolean isinitialized() {
		return init;
	}

	/**
	 * Initializes the screen only once, then attaches it to rootScreen, which exists only after
	 * the first surfaceChanged. The screen goes into huiScreenUpdatestack only when load runs
	 * again: either the load inside that first surfaceChanged, or a later requestReLoad.
	 */
	public void addScreen(HUiScreen screen) {
		if (!screen.isInitialized()) {
			screen.initScreen();
			screen.thisinit();
		}
		
		
		
		
		this.rootScreen.addHObject(screen);
	}

	/**
	 * Matches on Name and skips entries marked deleteable; returns the first match in list order,
	 * or null. Every entry must be an HKAbstractObject for the cast to succeed.
	 */
	public HKObject getChildByName(String name) {
		for (HKObject screen : huiScreenUpdatestack) {
			if (!((HKAbstractObject) screen).Name.equals(name)
					|| screen.isDeleteable())
				continue;
			return screen;
		}
		return null;
	}

	public GameLoop getGameLoop() {
		return gameloop;
	}

	public void loopOnResume() {
		// Builds a new thread on each call, because a Java Thread cannot be started twice.
		gameloop = new GameLoop(holder, this);
		gameloop.setName("HKGLP");
		gameloop.setPriority(Thread.MAX_PRIORITY);
		gameloop.setRunning(true);
		gameloop.start();
	}

	/**
	 * Clears the running flag, then joins with a 1 ms timeout. The wait loop only repeats on
	 * interruption, and join(1) can return before the thread has ended.
	 */
	public void loopOnPause() {
		gameloop.setRunning(false);

		boolean pause = true;

		while (pause) {
			try {
				gameloop.join(1);
				pause = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Measures how far the height exceeds the width, as a percentage of the height. For example,
	 * width 480 and height 800 give (800-480)*100/800 = 40, which is PANORAMICA. A width at least
	 * as large as the height gives zero or less, which is CUADRADA.
	 */
	public PANTALLA_R_A getRA(float an, float al) {
		float t;

		t = al - an;
		float relacion;
		relacion = t * 100;
		relacion = relacion / al;

		if (relacion >= 44)
			return PANTALLA_R_A.SUPERPANORAMICA;
		else if (relacion >= 33 && relacion < 44)
			return PANTALLA_R_A.PANORAMICA;
		else if (relacion >= 28 && relacion < 33)
			return PANTALLA_R_A.RECTANGULAR;
		else if (relacion > 15 && relacion < 28)
			return PANTALLA_R_A.CORTA;
		else if (relacion <= 15)
			return PANTALLA_R_A.CUADRADA;
		else
			return PANTALLA_R_A.UNKNOWN;
	}

	public PANTALLA_R_A getRelacionAspectoPantalla() {
		return RELACION_ASPECTO;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Setup runs on the first call only; later calls only call harokoapp.start again.
		if (!init) {
			int[] pos = { 0, 0 };

			this.getLocationInWindow(pos);

			setHolderWidth(width - pos[0]);
			// The width comes from the surface but the height from metrics_height, both reduced by
			// the view's offset in the window. dif_x and dif_y later turn raw screen coordinates
			// into view coordinates.
			setHolderHeight(metrics_height - pos[1]);

			dif_y = metrics_height - this.getHolderHeight();
			dif_x = metrics_width - this.getHolderWidth();

			// Uses the raw surface size, not the offset-adjusted holder size.
			RELACION_ASPECTO = getRA(width, height);

			init = true;

			// The root screen is created before harokoapp.init so that screens the app adds there
			// can attach to it. load then flattens them, and onLoadBeforeStart runs once the list
			// exists.
			rootScreen = new HUiScreen(this, "_root_screen_");

			rootScreen.initScreen();

			rootScreen.thisinit();

			harokoapp.init();

			load();

			harokoapp.onLoadBeforeStart();
		}

		harokoapp.start();
	}

	



	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("vr", holder + "");
	

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The surface is gone, so the app is stopped; the loop thread itself is not joined here.
		harokoapp.stop();
	}

	/**
	 * Restarts a dead loop with canStopLoop preset to true, whereas onKey and onTouchEvent preset
	 * it to false; update overwrites it on each frame either way.
	 */
	public synchronized void invalidateHuiScreens() {
		

		if (!gameloop.isAlive()) {
			

			canStopLoop = true;
			this.loopOnResume();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		try {

			synchronized (KeyEventlist) {
				// The contains check keeps the same KeyEvent object from being queued twice.
				if (!KeyEventlist.contains(event))
					KeyEventlist.add(event);
			}

			// Incoming input wakes the loop if onCanvasPosted has paused it.
			if (!gameloop.isAlive()) {

				canStopLoop = false;
				this.loopOnResume();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return true;
	}

	/**
	 * Takes at most one queued key per call, unlike touches, which are all drained. Only screens
	 * with a key listener and a state below STATE_NONE see the key, and the first listener that
	 * returns true stops the search.
	 */
	@Override
	public final void processKeyEvents() {

		synchronized (KeyEventlist) {

			if (!KeyEventlist.isEmpty()) {
				KeyEvent event = KeyEventlist.remove(0);

				// Records whether the key was released; update uses this to decide whether the
				// loop may stop.
				lastKeyActionUporCancel = event.getAction() == KeyEvent.ACTION_UP
						|| event.getAction() == KeyEvent.FLAG_CANCELED;

				boolean keyEventConsumed = false;

				for (int i = huiScreenUpdatestack.size() - 1; i >= 0
						&& !keyEventConsumed; i--) {
					HKObject currentViewHKObject = huiScreenUpdatestack
							.get(i);

					if (currentViewHKObject instanceof HUiScreen) {
						HUiScreen h = (HUiScreen) currentViewHKObject;

						if (h.hasKeyListener()
								&& h.getHObjectState() < HKAbstractObject.STATE_NONE) {
							keyEventConsumed = ((HUiScreen) currentViewHKObject).getKeyListener()
									.onKey(this, event.getKeyCode(), event);

							
						}
					}


				}
			}
		}
	}

	/**
	 * Queued events are read later on the loop thread, so a copy is queued: the framework recycles
	 * the event it passes once this returns. The 5 ms sleep throttles the UI thread between moves.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {


			synchronized (touchEvent) {
				touchEvent.add(MotionEvent.obtain(event));
			}

			if (!gameloop.isAlive()) {

				canStopLoop = false;
				this.loopOnResume();
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return true;
	}

	/**
	 * Runs every queued touch in order; each one goes down the objects until one consumes it.
	 */
	@Override
	public final void processTouchEvents() {
		try {
			synchronized (touchEvent) {
				while (!touchEvent.isEmpty()) {
					boolean actionComplete = false;

					MotionEvent event = touchEvent.remove(0);

					int action = event.getAction();

					// A finished gesture lets update allow the loop to pause.
					lastActionUporCancel = action == MotionEvent.ACTION_UP
							|| action == MotionEvent.ACTION_CANCEL;


					// Converts screen coordinates to view coordinates. For example, with a view 50
					// px below the top of the screen, a raw y of 300 becomes 250.
					float posX = event.getRawX() - dif_x;
					float posY = event.getRawY() - dif_y;

					event.setLocation(posX, posY);

					// A pending requestReLoad is applied before the list is walked, so the touch
					// sees the rebuilt list.
					computeReloadState();



					for (int i = huiScreenUpdatestack.size() - 1; i >= 0
							&& !actionComplete; i--) {

						HKObject currentViewHKObject = huiScreenUpdatestack
								.get(i);

						// STATE_NONE objects are neither drawn nor touchable; only states below
						// STATE_U_R receive touches.
						if (currentViewHKObject.getHObjectState() == HKAbstractObject.STATE_NONE) {

							continue;
						}

						boolean f = false;

						HKAbstractObject capaPadre = (HKAbstractObject) currentViewHKObject
								.getParent();

						// The touch point must fall inside the object and every enclosing parent
						while (capaPadre != null && !f) {

							// An object with a null parent never enters this loop, so it receives
							// the touch without any hit test.
							boolean good = ((HKAbstractObject) currentViewHKObject).getRect()
									.contains(((int) posX), ((int) posY))
									&& capaPadre.getRect().contains(
											((int) posX), ((int) posY));

							if (good == false)
								f = true;

							capaPadre = (HKAbstractObject) capaPadre.getParent();
						}

						if (f)
							continue;

						// Only states below STATE_U_R take touches. A true return ends the search
						// for this event.
						if (currentViewHKObject.getHObjectState() < HKAbstractObject.STATE_U_R) {

							actionComplete = currentViewHKObject
									.updateTouchEvents(event);


							// When the touch moves on to a different object and has left the
							// previous one, the previous object gets a cancelled copy so it can
							// end its pressed state.
							if (lastInside != null
									&& !lastInside.equals(currentViewHKObject)
									&& !((HKAbstractObject) lastInside)
											.getRect().contains((int) posX,
													(int) posY)) {


								MotionEvent a = MotionEvent.obtain(event);
								a.setAction(MotionEvent.ACTION_CANCEL);

								lastInside.updateTouchEvents(a);

								a.setAction(action);
								a.recycle();

							}

							// Updated for every object offered the touch, whether or not that
							// object consumed it.
							lastInside = currentViewHKObject;
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set by requestReLoad and consumed by computeReloadState, which update, render and
	 * processTouchEvents call.
	 */
	boolean requestLoad;

	public void requestReLoad() {
		requestLoad = true;
	}

	/**
	 * An iterative depth-first walk. It pushes the current iterator, descends into the screen's
	 * children, and on a leaf pops until it reaches an iterator with more elements. For a root
	 * with screens A and B, where A contains A1, the order is A, A's objects, A1, A1's objects, B,
	 * B's objects. The root itself is not added.
	 */
	private void load() {
		Iterator<HUiScreen> i = rootScreen.iterator();
		while (i.hasNext()) {
			HUiScreen h = i.next();
			huiScreenUpdatestack.add(h);

			Iterator<HKObject> subChildenIterator = h.getHObjects();


			while (subChildenIterator.hasNext()) {
				HKObject child = subChildenIterator.next();
				if (child instanceof HUiScreen)
					continue;
				huiScreenUpdatestack.add(child);

			}


			its.push(i);
			i = h.iterator();
			if (!i.hasNext()) {
				i = its.pop();
				while (!i.hasNext() && !its.isEmpty())
					i = its.pop();
			}
		}
	}

	/**
	 * Runs the same walk as load, but starts at h and includes h and its own objects first. It
	 * returns h's whole subtree, which update uses to drop a deleted screen together with
	 * everything under it.
	 */
	public List<HKObject> getAllChildFromHUIScreen(HUiScreen h) {
		List<HKObject> list = new ArrayList<HKObject>();

		Iterator<HUiScreen> i = h.iterator();

		list.add(h);
		Iterator<HKObject> subChildenIterator = h.getHObjects();


		while (subChildenIterator.hasNext()) {
			HKObject child = subChildenIterator.next();
			if (child instanceof HUiScreen)
				continue;
			list.add(child);

		}

		while (i.hasNext()) {
			HUiScreen a = i.next();
			list.add(a);

			subChildenIterator = a.getHObjects();


			while (subChildenIterator.hasNext()) {
				HKObject child = subChildenIterator.next();
				if (child instanceof HUiScreen)
					continue;
				list.add(child);

			}


			its.push(i);

			i = a.iterator();
			if (!i.hasNext()) {
				i = its.pop();
				while (!i.hasNext() && !its.isEmpty())
					i = its.pop();
			}
		}
		return list;
	}


	/**
	 * Only objects whose state lies strictly between STATE_T and STATE_R are advanced, along with
	 * their animation. Objects marked deleteable are collected in a second, forward pass.
	 */
	@Override
	public synchronized void update(float timeDelta) {
		computeReloadState();


		boolean solicitud_de_eliminacion_de_objeto = false;

		boolean TienesActividadAnimadaODinamica = false;

		for (int i = huiScreenUpdatestack.size() - 1; i >= 0; i--) {
			HKObject currentViewHKObject = huiScreenUpdatestack
					.get(i);

			if (currentViewHKObject.isDeleteable()) {

				solicitud_de_eliminacion_de_objeto = true;
			} else {
				if (currentViewHKObject.getHObjectState() > HKAbstractObject.STATE_T
						&& currentViewHKObject.getHObjectState() < HKAbstractObject.STATE_R) {

					TienesActividadAnimadaODinamica = true;

					currentViewHKObject.update(timeDelta);

					if (currentViewHKObject.getAnimation() != null)
						currentViewHKObject.getAnimation().update(timeDelta);

				}
			}
		}

		// The loop may pause only when nothing was animated and both the last touch and the last
		// key were releases.
		canStopLoop = TienesActividadAnimadaODinamica == false
				&& lastActionUporCancel && lastKeyActionUporCancel;


		if (solicitud_de_eliminacion_de_objeto) {

			for (int tam = 0; tam < huiScreenUpdatestack.size(); tam++) {
				HKObject currentViewHKObject = huiScreenUpdatestack
						.get(tam);
				if (currentViewHKObject.isDeleteable()) {

					// The flag is cleared before removal. The parent must be an HUiScreen for the
					// cast and the remove call.
					currentViewHKObject.SetDeleteable(false);

					HUiScreen p = (HUiScreen) currentViewHKObject.getParent();

					((HKAbstractObject) currentViewHKObject)
							.detachHUIScreenSize();


					p.remove(currentViewHKObject);

					if (currentViewHKObject instanceof HUiScreen) {


						List<HKObject> list = getAllChildFromHUIScreen((HUiScreen) currentViewHKObject);

						int v = list.size() - 1;

						// Removes from the end so that remove(v) always targets the last index of
						// the ArrayList.
						while (!list.isEmpty()) {
							HKObject h = list.remove(v);

							v--;

							h.SetDeleteable(false);

							huiScreenUpdatestack.remove(h);
						}

					} else
						huiScreenUpdatestack.remove(currentViewHKObject);

				}
			}

		}
	}

	
	/**
	 * For each screen, restores one canvas level per tree level climbed back up, then saves and
	 * clips to the screen's rect. The objects listed after the screen therefore draw inside its
	 * clip, which is already intersected with its ancestors' clips. save_count keeps the value
	 * returned by the latest save.
	 */
	@Override
	public synchronized void render(Canvas canvas) {

		if (canvas == null)
			return;

		int save_count = 0;


		HUiScreen padreHUISCREENACTUAL = rootScreen;

		computeReloadState();

		for (int i = 0; i < huiScreenUpdatestack.size(); i++) {

			HKObject currentViewHKObject = huiScreenUpdatestack
					.get(i);

			if (currentViewHKObject instanceof HUiScreen) {

				// For the list A, A1, B, where all are screens and B is a sibling of A, reaching B
				// climbs from A1 to A to root, and the two restores pop the saves made for A1 and
				// A.
				while (((HUiScreen) currentViewHKObject).getParent() != padreHUISCREENACTUAL) {
					padreHUISCREENACTUAL = (HUiScreen) padreHUISCREENACTUAL
							.getParent();
					canvas.restore();
				}

				padreHUISCREENACTUAL = (HUiScreen) currentViewHKObject;

				save_count = canvas.save();

				canvas.clipRect(((HUiScreen) currentViewHKObject).getRect());

				// Screens in STATE_NONE or above get no background; their clip is still pushed so
				// that nesting stays balanced.
				if (currentViewHKObject.getHObjectState() < HKAbstractObject.STATE_NONE) {

					HBitmap backgroundBitmap = ((HUiScreen) currentViewHKObject)
							.getBackgroundBitmap();
					if (backgroundBitmap == null)
						canvas.drawColor(((HUiScreen) currentViewHKObject)
								.getBackGroundColor());
					else
						backgroundBitmap.draw(canvas);
				}
			}

			if (currentViewHKObject.getHObjectState() < HKAbstractObject.STATE_NONE)
				currentViewHKObject.draw(canvas);

		}

		if (save_count > 0)
			canvas.restoreToCount(save_count);

	}

	


	public synchronized void renderold(Canvas canvas) {

		if (canvas == null)
			return;

		int save_count = 0;


		HUiScreen padreHUISCREENACTUAL = rootScreen;

		computeReloadState();
		for (int i = 0; i < huiScreenUpdatestack.size(); i++) {

			HKObject currentViewHKObject = huiScreenUpdatestack
					.get(i);

			if (currentViewHKObject instanceof HUiScreen) {

				if (((HUiScreen) currentViewHKObject).getParent().equals(
						padreHUISCREENACTUAL)) {
					canvas.save();

					canvas.clipRect(((HUiScreen) currentViewHKObject)
							.getRect());

					padreHUISCREENACTUAL = (HUiScreen) currentViewHKObject;

					save_count = 1;

				}

				else {
					HUiScreen currentLayerToLoad = (HUiScreen) padreHUISCREENACTUAL
							.getParent();

					int count = 0;

					while (((HUiScreen) currentViewHKObject).getParent() != currentLayerToLoad) {
						currentLayerToLoad = (HUiScreen) currentLayerToLoad
								.getParent();
						++count;
					}

					padreHUISCREENACTUAL = (HUiScreen) currentViewHKObject;

					if (count > 0) {
						canvas.restoreToCount(count);
					} else if (save_count > 0) {
						canvas.restore();
						save_count = 0;
					}

				}

				if (currentViewHKObject.getHObjectState() < HKAbstractObject.STATE_NONE) {

					HBitmap backgroundBitmap = ((HUiScreen) currentViewHKObject)
							.getBackgroundBitmap();
					if (backgroundBitmap == null)
						canvas.drawColor(((HUiScreen) currentViewHKObject)
								.getBackGroundColor());
					else
						backgroundBitmap.draw(canvas);
				}
			}

			if (currentViewHKObject.getHObjectState() < HKAbstractObject.STATE_NONE)
				currentViewHKObject.draw(canvas);

		}

	}

	/**
	 * Called after each frame is posted. The loop is paused here when update has allowed it.
	 */
	@Override
	public void onCanvasPosted() {

		if (canStopLoop)
			loopOnPause();
	}

	/**
	 * The object that was last offered a touch, used to send it a cancel once the touch moves
	 * elsewhere.
	 */
	private HKObject lastInside;

	/**
	 * Clears the flag first, then rebuilds huiScreenUpdatestack from scratch through load.
	 */
	private void computeReloadState() {
		if (requestLoad) {
			requestLoad = false;

			huiScreenUpdatestack.clear();

			load();
		}
	}

	
}
