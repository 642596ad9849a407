package com.SelbeVex.GraphUtil;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base container.
 */
public class HUiScreen extends HKAbstractObject implements Iterable<HUiScreen> {

	private boolean init, thisinit;
	private HBitmap background;
	private int color;
	public final Resources res;
	private final HKView hkv;
	private View.OnKeyListener kl;
	private HUIScreenFadeListener fadeListener;

	public final int metrics_width, metrics_height;
	private List<HKObject> objs;
	private List<HUiScreen> it_hui;
	private HUIScreenTouchListener clickListener;

	/** Ver documentacion de HKView.getHolderWidth() y HKView.getHolderHeight() */
	public final int holder_width, holder_height;

	/** Factor de escalado que la HKView proporciona, para offsetear los valores en las coordenadas según la resolución de la pantalla. */
	public final float escalado;



	/** 
	 * @param hkv
	 */
	public HUiScreen(HKView hkv, String TAG) {
		super(TAG);
		this.hkv = hkv;
		// Validación al crear screens fuera de init();
		// Dar más facilidad al usuario:
		// - Obtener la medida total del contenedor haroko instance
		// - Obtener el contexto del resources
		// y poder fallar Fast Fail si se necesita.
		// Las coordenadas iniciales se ponen a 0 por defecto, después ya se mueve y es responsabilidad del usuario

		if(!hkv.isinitialized()){
			// Size and resources come from the view, so screens cannot be built before it is
			// initialised.
			throw new IllegalStateException("Solo puedes instanciar HUIScreens dentro del método init() de " +
					"HarokoAPP o después ");
		}
		// The base setters are used because this class's overrides would move children that do not
		// exist yet.
		super.setposXY(0, 0);
		super.setAncho(hkv.getHolderWidth());
		super.setAlto(hkv.getHolderHeight());

		res = hkv.context.getResources();

		// Built with no text; thisinit later sets the name, so the label appears only after
		// thisinit runs.
		tag = new HSimpleText(null, 60, null);

		metrics_height = hkv.metrics_height;
		metrics_width = hkv.metrics_width;

		objs = new ArrayList<>();
		background = null;
		it_hui = new ArrayList<>();
		escalado = hkv.escalado;
		holder_width = hkv.getHolderWidth();
		holder_height = hkv.getHolderHeight();
		init = false;	// By default
		thisinit = false;
		// Default is no traversal: setHObjectState does not reach child screens.
		statepolicy = 1;
	}

	public void setFadeListener(HUIScreenFadeListener l){
		fadeListener = l;
	}

	/** This method may be overriden to initialize temporal data inside the screen. */
	public void initScreen(){
		if(init) return;
		init = true;
	}
	
	protected final void thisinit(){
		if(thisinit) return;
		thisinit = true;

		tag.text(Name);
		tag.setTextSize(30);
		tag.setColor(Color.YELLOW);
		tag.setposXY(0,0);
		addHObject(tag);
	}

	private int statepolicy;

	public final static int STATEPOLICY_TRAVERSAL = 0;
	public final static int STATEPOLICY_NOTRAVERSAL = 1;
	/**
	 * Any value other than STATEPOLICY_TRAVERSAL behaves as no traversal in setHObjectState.
	 */
	public final static int STATEPOLICY_NONE = 3;

	/**
	 * For HUIScreen implements a behaviour like a View
	 * you can choose if you want each HUIScreen child
	 * of the object screen list follow the same state or not.
	 * @param ID policy ID.
	 */
	public void setStatePolicy(int ID) { 
		statepolicy = ID;
	}

	/**
	 * To know the current HUIScreen
	 * objects state policy
	 */
	public int getStatePolicy() {
		return statepolicy;
	}

	/** 
	 * Sets a background alpha fx. Independent of setposXY, this is fixed.
	 * @param alpha
	 */
	public void setBackgroundAlpha(int alpha){
		if(getBackgroundBitmap() != null) getBackgroundBitmap().setAlpha(alpha);
		int c = getBackGroundColor();
		// Keeps the RGB of the current colour and replaces only its alpha.
		setBackgroundColor(Color.argb(alpha, Color.red(c), Color.green(c), Color.blue(c)));
	}

	/** Applies provided alpha value to this object and all children */
	@Override
	public void setAlpha(int alpha){
		setBackgroundAlpha(alpha);
		Iterator<HKObject> local = getHObjects();
		while(local.hasNext()){
			HKObject obj = local.next();
			obj.setAlpha(alpha);
		}

	}

	/** 
	 * Applies a rotation transform using provided params. Aun no implementado en UIScreen!
	 * @param grados
	 * @param depx
	 * @param depy
	 */
	@Override
	public void rotate(float grados, float depx, float depy) {
		Log.w("HUIScreen", "Rotación no implementada");
		gradosRotacion += grados;
		rotPivotX = depx;
		rotPivotY = depy;
	}

	private float rotPivotY,rotPivotX, gradosRotacion;
	@Override
	public int getAlpha() {
		if(getBackgroundBitmap() != null) return getBackgroundBitmap().getAlpha();
		return Color.alpha(getBackGroundColor());

	}

	public void registerOnKeyListener(View.OnKeyListener l){
		kl = l;
	}

	public boolean hasKeyListener(){
		// True once a listener was registered, whether or not the screen itself is one.
		return kl != null;
	}

	public View.OnKeyListener getKeyListener(){
		return kl;
	}


	public final boolean isInitialized(){
		return init;
	}

	private boolean isThisInitialized(){
		return thisinit;
	}

	/** Sets the new X position for this object and all contained objects using delta values. */
	@Override
	public void setposX(float posX) {
		float lx = getposX(); float scx = getScrollX();
		super.setposX(posX);
		if(background != null) background.setposX(posX);
		for(HKObject obj: objs){
			float x = obj.getposX();
			// Keeps each child's offset from this screen and adds the scroll offset, e.g. child
			// 120, old 100, new 40, scroll 0 gives 60. The child's own scroll, already in x, is
			// taken out, since setposX adds it again.
			float r = (x - lx) + posX + scx;
			obj.setposX(r - obj.getScrollX());
		}

	}
	
	/** Sets the new Y position for this object and all contained objects using delta values. */
	@Override
	public void setposY(float posY) {
		float ly = getposY(); float scy = getScrollY();
		super.setposY(posY);
		if(background != null) background.setposY(posY);
		for(HKObject obj : objs){
			float y = obj.getposY();
			float r = (y - ly) + posY + scy;
			obj.setposY(r - obj.getScrollY());
		}
	}
	
	/** Sets the new posX and posY for this object and all contained objects using delta values. */ 
	@Override
	public void setposXY(float posX, float posY) {
		float lx = getposX(); float ly = getposY();
		float scx = getScrollX(); float scy = getScrollY();
		super.setposXY(posX, posY);
		// Unlike setposX, the background here is shifted by the horizontal scroll.
		if(background != null) background.setposXY(posX + scx, posY);
		for(HKObject obj : objs){
			float x = obj.getposX(); float y = obj.getposY();
			float r = (x - lx) + posX + scx; float j = (y - ly) + posY + scy;
			obj.setposXY(r - obj.getScrollX(), j - obj.getScrollY());
		}
	}

	public HBitmap getBackgroundBitmap(){
		return background;
	}

	public int getBackGroundColor(){
		return color;
	}

	/** Sets the UI background color. */
	public void setBackgroundColor(int color){
		this.color = color;
	}

	/** Sets the UI background bitmap. Ancho y alto no son variables */
	public void setBackgroundBitmap(HBitmap hbitmap){

		hbitmap.setposXY(getposX(), getposY());
		hbitmap.setAlto(getAlto());
		hbitmap.setAncho(getAncho());
		background = hbitmap;
		background.setAlpha(getAlpha());

	}

	/** Adds a heterogeneus HKObject object. */
	public final synchronized void addHObject(HKObject _hobject){
		// Adding the screen to itself would make recursive walks such as removeAllHKObjects loop
		// forever.
		if(_hobject.equals(this)) return;	// Para no contenerse en si mismo, a parte de que generaría un loop infinito
		if(!init) initScreen();	// Por si acaso
		if(_hobject instanceof HUiScreen && !((HUiScreen)_hobject).isInitialized()){
			((HUiScreen)_hobject).initScreen();	// Para no obligar al usuario a llamar al método de init de los hijos en la lista
		}
		// Duplicates are ignored, so a child is attached and listed only once.
		if(!objs.contains(_hobject)){

			_hobject.attachHUIScreenSize(this);
			objs.add(_hobject);
		}
	}

	/** Changes this object state and all children states as well using setStatePolicy(int statepolicy);*/
	@Override
	public void setHObjectState(int _state){
		Iterator<HKObject> _local = objs.iterator();
		while(_local.hasNext()){
			HKObject hobject = _local.next();
			if(!(hobject instanceof HUiScreen)){
				if(hobject.getHObjectState() != _state){
					hobject.setHObjectState(_state);
				}
			} else if(statepolicy == STATEPOLICY_TRAVERSAL){
				if(hobject.getHObjectState() != _state){
					hobject.setHObjectState(_state);
				}
			}	// Do not set state on UI Children


		}
		// Children are updated before this screen's own state.
		if(this.getHObjectState() != _state) super.setHObjectState(_state);
	}

	/** Marks the object parameter properly. Avoiding a Concurrent Modification Exception. Please use in that sense during Screen different screen event loops. */
	public void removeHObject(HKObject _hko){
		if(_hko == null){ throw new IllegalStateException("El objeto a borrar es null");}
		
		// Only marks the object; the actual list removal happens elsewhere via remove(), so
		// iteration in progress is not disturbed.
		if(_hko.equals(this) || objs.contains(_hko)) _hko.SetDeleteable(true);
	}

	private void _removeAllHKObjects(HKObject obj){
		if(obj instanceof HUiScreen){
			// The root screen is not marked itself, only its descendants.
			if(obj != this) obj.SetDeleteable(true);
			Iterator<HKObject> local = ((HUiScreen)obj).getHObjects();
			while(local.hasNext()){
				HKObject ubj = local.next(); _removeAllHKObjects(ubj);
			}
		} else obj.SetDeleteable(true);
	}

	/** Marca todos los objetos de la View y  todos los objetos herederos que estén
	 * contenidos. */
	public void removeAllHKObjects(){
		_removeAllHKObjects(this);
	}

	/** Does a recursive search. Retrieves null if is not found. <br>
	 * Do not consider objects marked to be erased. */
	public HKObject getChildByName(String name){
		// Deleteable objects are skipped, and so is the whole subtree of a deleteable child
		// screen.
		if(Name.equals(name) && !isDeleteable()) return this; 
		HKObject res = null;
		for(int a = 0; a < objs.size(); a++){
			HKObject _hko = objs.get(a);
			if(_hko instanceof HUiScreen && !_hko.isDeleteable()){
				res = ((HUiScreen)_hko).getChildByName(name);
			} 
			else if(((HKAbstractObject)_hko).Name.equals(name)&& !_hko.isDeleteable()){
				res = _hko;
			}
			if(res != null) break;
		}
		return res;
	}

	public HKObject getHOBjectbyIndex(int _index){
		return objs.get(_index);
	}

	public int getHObjectCount(){
		return objs.size();
	}

	/** Establece la escucha del clicado sobre la UI. 
	 * El {@link HUIScreenTouchListener} sólo tendrá scope sobre la clase HUIScreen que contiene la HKView*/
	public void setOnHUIScreenClickListener(HUIScreenTouchListener l){
		clickListener = l;
	}

	@Override
	public boolean updateTouchEvents(MotionEvent e) {
		if(clickListener != null){
			return clickListener.onUpdateTouchEvents(this, e);
		}
		
		return false;

	}

	@Override
	public synchronized void update(float deltaTime) {
		
	}

	
	/** Sobreescrito Grafico */
	@Override
	public synchronized void draw(Canvas c){
		
	}

	/** Devuelve un String con la Metatag de la UI */
	public String toString(){
		return Name;
	}

	private HSimpleText tag;

	protected void remove(HKObject hko){
		if(objs.contains(hko)) objs.remove(hko);
	}

	private List<HUiScreen> getHUIList(){
		// Reuses one list; iterator() walks a copy of it, so a nested walk of the same screen does
		// not disturb an outer one.
		it_hui.clear();
		for(HKObject object: objs){
			if(object instanceof HUiScreen) it_hui.add((HUiScreen)object);
		}
		return it_hui;
	}

	/** Itera exclusivamente sobre todos los HUIScreen-Heredados que estén dentro del objeto UI */
	@Override
	public Iterator<HUiScreen> iterator() {
		return new ArrayList<HUiScreen>(getHUIList()).iterator();
	}

	public Iterator<HKObject> getHObjects(){
		// A live iterator over the child list; adding or removing children while it is used throws
		// ConcurrentModificationException.
		return objs.iterator();
	}

	public void fadeIn(int desiredAlpha, int millis, float millisStart, final int ID){
		// STATE_U_R blocks starting a fade.
		if(getHObjectState() == STATE_U_R) return;

		// Alpha is set to the target right away before the animation starts from it.
		setAlpha(desiredAlpha);
		new HKAnimation.AnimatorBuilder(this)
		.setAlpha(desiredAlpha, millis, millisStart).create()
		.setCallbackListener(new HKAnimationCallback() {

			@Override
			public void onFinish(HKAbstractObject a) {
				super.onFinish(a);
				// STATE_T is set when fade-in ends, and STATE_NONE when fade-out ends.
				setHObjectState(STATE_T);
				setAnimation(null);
				if(fadeListener != null) fadeListener.onFinishFaddingIn(HUiScreen.this, ID);
			}
		}).start();

		if(fadeListener != null) fadeListener.onStartFaddingIn(HUiScreen.this, ID);

	}

	public void fadeOut(int desiredAlpha, int millis, float millisStart, final int ID){
		if(getHObjectState() == STATE_U_R) return;

		setAlpha(desiredAlpha);
		
		new HKAnimation.AnimatorBuilder(this)
		.setAlpha(desiredAlpha, millis, millisStart).create()
		.setCallbackListener(new HKAnimationCallback() {

			@Override
			public void onFinish(HKAbstractObject a) {
				super.onFinish(a);
				setAnimation(null);
				setHObjectState(STATE_NONE);
				if(fadeListener != null) fadeListener.onFinishFaddingOut(HUiScreen.this, ID);
			}

		}).start();

		if(fadeListener != null) fadeListener.onStartFaddingOut(HUiScreen.this, ID);
	}
	
	/**
	 * Retrieves the {@link HKView} this screen is attached to.
	 * @return Current UIScreen HKView
	 */
	public HKView getHKView(){
		return hkv;
	}

	public interface HUIScreenFadeListener{
		public void onStartFaddingOut(HUiScreen s, int IDCallback);
		public void onStartFaddingIn(HUiScreen s, int IDCallback);
		public void onFinishFaddingOut(HUiScreen s, int IDCallback);
		public void onFinishFaddingIn(HUiScreen s, int IDCallback);
	}

}
