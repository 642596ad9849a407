/*
 * Drives the engine's real classes on Robolectric with native graphics. Each test starts from an
 * HKView whose fake surface holder has emitted a surface change, which runs init, load and start
 * and builds a two-screen tree. Screens a and b and items a1, a2 and b1 are kept in fields so
 * tests can move them, change their states and read a shared log of what was drawn or touched.
 * Touches and keys sent through onTouchEvent and onKey reach objects only when processTouchEvents
 * or processKeyEvents runs, as in a frame. Buttons, scrollers, texts, bars and impact rectangles
 * are driven directly.
 */
package com.SelbeVex.GraphUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.SelbeVex.Generic.HarokoAPP;
import com.SelbeVex.Generic.Impactable;
import com.SelbeVex.Generic.ImpactableRectF;
import com.seltanor.sopadeletras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The engine through its real classes, on an HKView whose surface change was emitted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	/**
	 * Shared by every Item and callback, and cleared before each checked step. Draw entries are
	 * names and touch entries are name:action, so a1:0 means ACTION_DOWN reached a1.
	 */
	private final List<String> log = new ArrayList<>();
	private HKView hk;
	private HUiScreen a, b;
	private Item a1, a2, b1;

	/** An object that logs what is drawn and touched, and consumes touches. */
	private class Item extends HBitmap {
		/**
		 * A 100 by 100 HBitmap at the given place, so a1 and a2 at (0,0) overlap exactly and a
		 * touch at (50,50) lies inside both.
		 */
		Item(String name, float x, float y) {
			super(100, 100, name);
			setposXY(x, y);
		}

		/**
		 * Logs the name instead of painting, so the render order can be read from the log without
		 * looking at pixels.
		 */
		@Override
		public void draw(Canvas c) {
			log.add(Name);
		}

		/**
		 * Returning true consumes the touch, which is what keeps it from reaching objects beneath
		 * this one.
		 */
		@Override
		public boolean updateTouchEvents(MotionEvent e) {
			log.add(Name + ":" + e.getAction());
			return true;
		}
	}

	/**
	 * The surface change is what makes HKView run init and then the load and start callbacks, and
	 * every test relies on the tree and log it leaves. a holds a1, b and a2 in that order, and b
	 * holds b1.
	 */
	@Before
	public void surfaceChanged() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HarokoAPP app = new HarokoAPP(activity) {
			@Override
			public void init() {
				log.add("init");
				a = new HUiScreen(getMainView(), "A");
				b = new HUiScreen(getMainView(), "B");
				a1 = new Item("a1", 0, 0);
				a2 = new Item("a2", 0, 0);
				b1 = new Item("b1", 0, 0);
				a.addHObject(a1);
				a.addHObject(b);
				a.addHObject(a2);
				b.addHObject(b1);
				// Only a is added to the view; b reaches it as a child of a, and getChildByName
				// still finds b1 through it.
				getMainView().addScreen(a);
			}
		};
		app.registerCallback(new HarokoAPP.HarokoAPPCallback() {
			public void HarokoAPPStart() { log.add("start"); }
			public void HarokoAPPStop() { log.add("stop"); }
			public void HarokoAppOnLoad() { log.add("load"); }
		});
		hk = app.getMainView();
		// Width and height come from the display metrics, so a covers the whole fake screen that
		// the render test paints.
		shadowOf(hk).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, hk.metrics_width, hk.metrics_height);
	}

	/**
	 * State 0 is the one these tests use for a visible, live object; screens are set to it before
	 * any render or touch check.
	 */
	private void show(HUiScreen... screens) {
		for (HUiScreen s : screens)
			s.setHObjectState(0);
	}

	/**
	 * Stamps the event with the current uptime and only queues it; nothing is delivered until
	 * processTouchEvents runs.
	 */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		hk.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Times of zero are enough where the event goes straight to an object's updateTouchEvents and
	 * no queue is involved.
	 */
	private static MotionEvent event(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void surfaceChangeBuildsTreeAndLoadFlattensDepthFirst() {
		// The callbacks run in this order on the surface change: init from HarokoAPP, then load,
		// then start.
		assertEquals(Arrays.asList("init", "load", "start"), log);
		assertTrue(hk.isinitialized());
		assertSame(b1, hk.getChildByName("b1"));
		log.clear();
		show(a, b);
		// Although b was added between a1 and a2, b1 is drawn last.
		hk.render(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		// a screen, its own objects, then its sub-screens
		assertEquals(Arrays.asList("a1", "a2", "b1"), log);
	}

	@Test
	public void renderDrawsBackgroundAndObjectsButNotStateNone() {
		// b covers y 200 to 300 in blue over a's red, so (5,100) lies only in a and (5,250) lies
		// inside b.
		show(a, b);
		a.setBackgroundColor(Color.RED);
		b.setposXY(0, 200);
		b.setAlto(100);
		b.setBackgroundColor(Color.BLUE);
		// STATE_NONE keeps a2 out of the draw log while a1 and b1 are still drawn.
		a2.setHObjectState(HKAbstractObject.STATE_NONE);
		log.clear();
		Bitmap bitmap = Bitmap.createBitmap(hk.metrics_width, hk.metrics_height, Bitmap.Config.ARGB_8888);
		hk.render(new Canvas(bitmap));
		assertEquals(Arrays.asList("a1", "b1"), log);
		assertEquals(Color.RED, bitmap.getPixel(5, 100));
		assertEquals(Color.BLUE, bitmap.getPixel(5, 250));
	}

	@Test
	public void touchesGoTopmostFirstToLiveObjectsInsideTheirParents() {
		// a2 was added after a1, so it is topmost; it consumes the touch and a1 never hears it.
		show(a);
		log.clear();
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		hk.processTouchEvents();
		assertEquals(Arrays.asList("a2:0"), log);

		// an object in state 2 or more is passed over
		a2.setHObjectState(2);
		log.clear();
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		hk.processTouchEvents();
		assertEquals(Arrays.asList("a1:0"), log);

		// b1 holds the point but its screen does not
		a1.setHObjectState(2);
		show(b);
		// b at (200,200) with b1 at (-200,-200) on it puts b1 back over (50,50). b's own area does
		// not hold the point, so b1 is not asked and the log stays empty.
		b.setposXY(200, 200);
		b1.setposXY(-200, -200);
		log.clear();
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		hk.processTouchEvents();
		assertEquals(Arrays.asList(), log);
	}

	@Test
	public void aQueuedTouchKeepsWhatItWasWhenTheFrameworkReusesTheEvent() {
		show(a);
		log.clear();
		MotionEvent e = event(MotionEvent.ACTION_DOWN, 50, 50);
		hk.onTouchEvent(e);
		e.setAction(MotionEvent.ACTION_UP);
		hk.processTouchEvents();
		assertEquals(Arrays.asList("a2:0"), log);
	}

	@Test
	public void aKeyReachesTheListenerRegisteredOnAScreen() {
		show(a);
		// onKey only queues the key; the listener on a hears it once processKeyEvents runs.
		a.registerOnKeyListener((v, code, e) -> log.add("key" + code));
		log.clear();
		hk.onKey(hk, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		hk.processKeyEvents();
		assertEquals(Arrays.asList("key" + KeyEvent.KEYCODE_BACK), log);
	}

	@Test
	public void positionsFollowTheContainerAndCountTheScrollOnce() {
		show(a, b);
		b.setposXY(0, 200);
		// b1, 100 high, now starts at 200
		assertEquals(250, b1.getCenterY(), 0.01);

		// an object with a scroll keeps its place when it joins a screen
		b.setposXY(50, 200);
		// Worked numbers: c's x of 5, plus its scroll of 10, plus b's x of 50, give a left edge of
		// 65. Moving b to 80 gives 80 + 5 + 10 = 95, and setting 80 a second time leaves 95, so
		// neither the scroll nor b's old place is added twice.
		Item c = new Item("c", 0, 0);
		c.scrollXBy(10);
		c.setposXY(5, 0);
		b.addHObject(c);
		assertEquals(65, c.getDimensiones().left, 0.01);

		// moving the screen again and again keeps the child where it was on it
		b.setposX(80);
		assertEquals(95, c.getDimensiones().left, 0.01);
		b.setposX(80);
		assertEquals(95, c.getDimensiones().left, 0.01);
	}

	@Test
	public void eachQueuedTouchReachesItsObjectAndTheOneLeftBehindIsCancelled() {
		// a2 moves to x 200, so the two items no longer overlap. The DOWN at x 50 goes to a1 and
		// the MOVE at x 250 goes to a2 as action 2. a1, which the touch left, gets action 3,
		// ACTION_CANCEL.
		show(a);
		a2.setposXY(200, 0);
		log.clear();
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		touch(MotionEvent.ACTION_MOVE, 250, 50);
		hk.processTouchEvents();
		assertEquals(Arrays.asList("a1:0", "a2:2", "a1:3"), log);
	}

	@Test
	public void buttonPressAndRelease() {
		show(a);
		// The button sits on screen a at (100,100), with a listener that records each action it is
		// given.
		HButton bigger = new HButton(hk.context.getResources(), R.drawable.play, null, HButton.hoverMode.Bigger, "big");
		a.addHObject(bigger);
		bigger.setposXY(100, 100);
		List<Integer> heard = new ArrayList<>();
		bigger.setOnHBClickListener(new HButtonClickListener() {
			public boolean onHBClick(HButton pulsado, MotionEvent e) {
				heard.add(e.getAction());
				return true;
			}
		});
		float w = bigger.getAncho(), h = bigger.getAlto();
		// In Bigger mode the test expects both sides to grow by 6 on DOWN while x and y go from
		// 100 to 95. UP restores 100 and the first size, and the listener hears both DOWN and UP.
		assertTrue(bigger.updateTouchEvents(event(MotionEvent.ACTION_DOWN, 110, 110)));
		assertEquals(95, bigger.getposX(), 0.01);
		assertEquals(95, bigger.getposY(), 0.01);
		assertEquals(w + 6, bigger.getAncho(), 0.01);
		assertEquals(h + 6, bigger.getAlto(), 0.01);
		bigger.updateTouchEvents(event(MotionEvent.ACTION_UP, 110, 110));
		assertEquals(100, bigger.getposX(), 0.01);
		assertEquals(w, bigger.getAncho(), 0.01);
		assertEquals(h, bigger.getAlto(), 0.01);
		assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), heard);

		HButton smaller = new HButton(hk.context.getResources(), R.drawable.play, null, HButton.hoverMode.Smaller, "small");
		// A button never placed is at (0,0). Smaller mode shrinks it by 6 and moves x to 5 on
		// DOWN, and UP restores the width.
		smaller.updateTouchEvents(event(MotionEvent.ACTION_DOWN, 10, 10));
		assertEquals(w - 6, smaller.getAncho(), 0.01);
		assertEquals(5, smaller.getposX(), 0.01);
		smaller.updateTouchEvents(event(MotionEvent.ACTION_UP, 10, 10));
		assertEquals(w, smaller.getAncho(), 0.01);

		HButton darker = new HButton(hk.context.getResources(), R.drawable.play, null, HButton.hoverMode.Darker, "dark");
		// Darker mode sets a colour filter on the paint while the button is pressed and clears it
		// on release.
		darker.updateTouchEvents(event(MotionEvent.ACTION_DOWN, 10, 10));
		assertTrue(darker.getPaint().getColorFilter() != null);
		darker.updateTouchEvents(event(MotionEvent.ACTION_UP, 10, 10));
		assertNull(darker.getPaint().getColorFilter());

		// a colour goes only under the image's transparent pixels
		Bitmap image = bigger.getBitmap();
		// The middle pixel must be unchanged after the colour is set, while the corner,
		// transparent before, becomes exactly red.
		int middle = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
		assertEquals(0, Color.alpha(image.getPixel(0, 0)));
		bigger.setBackGroundColor(Color.RED);
		assertEquals(Color.RED, bigger.getBitmap().getPixel(0, 0));
		assertEquals(middle, bigger.getBitmap().getPixel(image.getWidth() / 2, image.getHeight() / 2));

		// A disabled button refuses the touch: updateTouchEvents returns false, the size stays and
		// the listener is never called.
		bigger.setDesactivado(true);
		heard.clear();
		assertFalse(bigger.updateTouchEvents(event(MotionEvent.ACTION_DOWN, 110, 110)));
		assertEquals(w, bigger.getAncho(), 0.01);
		assertTrue(heard.isEmpty());
	}

	@Test
	public void checkButtonTogglesOnRelease() {
		// The first bitmap is the unchecked one. DOWN alone leaves the state as it is, and UP
		// toggles it and swaps bitmaps. A second press and release brings back the very same off
		// bitmap instance.
		HCheckButton check = new HCheckButton(hk.context.getResources(), R.drawable.bulb_off, R.drawable.bulb_on, null,
				HButton.hoverMode.Noeffect, "check");
		Bitmap off = check.getBitmap();
		check.updateTouchEvents(event(MotionEvent.ACTION_DOWN, 10, 10));
		assertFalse(check.Checked());
		check.updateTouchEvents(event(MotionEvent.ACTION_UP, 10, 10));
		assertTrue(check.Checked());
		assertNotSame(off, check.getBitmap());
		check.updateTouchEvents(event(MotionEvent.ACTION_DOWN, 10, 10));
		check.updateTouchEvents(event(MotionEvent.ACTION_UP, 10, 10));
		assertFalse(check.Checked());
		assertSame(off, check.getBitmap());
	}

	@Test
	public void animationReachesItsTargetsAndRestoresTheFirstState() {
		Item item = new Item("moving", 0, 0);
		item.setHObjectState(0);
		List<String> finished = new ArrayList<>();
		// X goes from 0 to 100 and alpha from 255 to 0, each over 1, and start puts the item in
		// state 2 while it runs.
		new HKAnimation.AnimatorBuilder(item).setX(0, 100, 1f).setAlpha(255, 0, 1f).create()
				.setCallbackListener(new HKAnimationCallback() {
					@Override
					public void onFinish(HKAbstractObject o) {
						finished.add(o.Name);
					}
				}).start();
		assertEquals(2, item.getHObjectState());
		// HKView updates an animation while its object is in state 1 or 2
		for (int i = 0; i < 100 && item.getHObjectState() == 2; i++)
			item.getAnimation().update(0.05f);
		// 100 steps of 0.05 allow 5 units, well over the 1 the animation needs. The loop stops as
		// soon as the item leaves state 2, and the item ends in state 0, the state it had before
		// start.
		assertEquals(100, item.getposX(), 0.01);
		assertEquals(0, item.getAlpha());
		assertEquals(0, item.getHObjectState());
		// The finish callback's list is checked only after one more update.
		item.getAnimation().update(0.05f);
		assertEquals(Arrays.asList("moving"), finished);
	}

	@Test
	public void screenFadesEndInStatesZeroAndFour() {
		// The fade in ends with a in state 0 at full alpha, and the fade out ends in state 4 at
		// alpha 0. Each loop stops once the screen no longer has an animation.
		a.fadeIn(0, 255, 0.5f, 1);
		for (int i = 0; i < 100 && a.getAnimation() != null; i++)
			a.getAnimation().update(0.05f);
		assertEquals(0, a.getHObjectState());
		assertEquals(255, a.getAlpha());
		a.fadeOut(255, 0, 0.5f, 2);
		for (int i = 0; i < 100 && a.getAnimation() != null; i++)
			a.getAnimation().update(0.05f);
		assertEquals(4, a.getHObjectState());
		assertEquals(0, a.getAlpha());
	}

	@Test
	public void scrollerStopsAtItsContentEdges() {
		// A 100 by 100 vertical scroller over content 300 high, so the lowest the content can go
		// is 100 - 300 = -200.
		HScroller scroller = new HScroller(hk, HScroller.ScrollType.VERTICAL, "scroll");
		scroller.setAncho(100);
		scroller.setAlto(100);
		HBitmap content = new HBitmap(10, 300, "content");
		scroller.addHObject(content);
		// The drag goes 200 up in two moves, and the updates after release run the scroller past
		// the drag before the limit is checked.
		scroller.updateTouchEvents(event(MotionEvent.ACTION_DOWN, 50, 90));
		scroller.updateTouchEvents(event(MotionEvent.ACTION_MOVE, 50, -110));
		scroller.updateTouchEvents(event(MotionEvent.ACTION_MOVE, 50, -210));
		scroller.updateTouchEvents(event(MotionEvent.ACTION_UP, 50, -210));
		for (int i = 0; i < 5; i++)
			scroller.update(0.016f);
		// the content's bottom stops at the scroller's bottom
		assertEquals(-200, content.getposY(), 0.01);
		// A drag of 500 downward would carry the content far past its top; after 100 updates it
		// rests at 0, the top limit.
		scroller.updateTouchEvents(event(MotionEvent.ACTION_DOWN, 50, 0));
		scroller.updateTouchEvents(event(MotionEvent.ACTION_MOVE, 50, 500));
		scroller.updateTouchEvents(event(MotionEvent.ACTION_UP, 50, 500));
		for (int i = 0; i < 100; i++)
			scroller.update(0.016f);
		assertEquals(0, content.getposY(), 0.01);
	}

	/** The texts drawn on a canvas, one per drawText call. */
	private static List<String> drawn(HKObject o) {
		List<String> texts = new ArrayList<>();
		// The overridden drawText records the text and does not call super, so nothing is painted;
		// the 10 by 10 bitmap only backs the canvas.
		o.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	@Test
	public void textMeasuresWrapsAndFits() throws Exception {
		// a size set after the text measures the text, not one letter
		HSimpleText late = new HSimpleText(null, 20, "late");
		// The same text, with a final size of 40 reached in two ways, must give the same width and
		// height.
		late.text("Jugar otra vez");
		late.setTextSize(40);
		HSimpleText early = new HSimpleText(null, 40, "early");
		early.text("Jugar otra vez");
		assertEquals(early.getAncho(), late.getAncho(), 0.01);
		assertEquals(early.getAlto(), late.getAlto(), 0.01);

		// centred text that fits the screen's width is one line
		HSimpleText centred = new HSimpleText(null, 20, "centred");
		centred.setAlign(HSimpleText.ALIGN.CENTRADO);
		a.addHObject(centred);
		centred.text("a b c d e f g h");
		// The width measured with two spaces after each letter is under a's width, so the text
		// stays on one line.
		assertTrue(centred.getPaint().measureText("a  b  c  d  e  f  g  h  ") < a.getAncho());
		assertEquals(1, drawn(centred).size());
		// centred text wider than the screen breaks into lines that fit it, and keeps every word
		centred.text("uno dos tres cuatro cinco seis siete ocho nueve diez once doce trece catorce quince");
		assertTrue(centred.getAncho() > a.getAncho());
		List<String> wrapped = drawn(centred);
		assertTrue(wrapped.size() > 1);
		Rect glyphs = new Rect();
		for (String line : wrapped) {
			centred.getPaint().getTextBounds(line, 0, line.length(), glyphs);
			assertTrue(line, glyphs.width() <= a.getAncho());
		}
		// The lines joined, with doubled spaces folded to one, must equal the text plus one
		// trailing space, so no word is lost or repeated across the breaks.
		assertEquals(centred.getText() + " ", String.join("", wrapped).replace("  ", " "));

		// left-aligned text wraps in a narrow screen; the block is as high as its lines
		b.setAncho(120);
		HSimpleText left = new HSimpleText(null, 20, "left");
		left.setAlign(HSimpleText.ALIGN.IZQUIERDA);
		b.addHObject(left);
		left.text("uno dos tres cuatro cinco");
		int lines = drawn(left).size();
		assertTrue(lines > 1);
		// Block height is line height times line count times 1.4; for example, a line height of 20
		// and 3 lines give 84.
		assertEquals(left.getAlto() * lines * 1.4f, left.getAltoBloque(), 0.01);

		// fitting an empty text ends
		FutureTask<Void> fit = new FutureTask<>(() -> new HSimpleText(null, 20, "empty").sizeToFit(100), null);
		Thread thread = new Thread(fit);
		thread.setDaemon(true);
		thread.start();
		fit.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void progressBarFillsItsShareOfTheWidth() {
		HProgressBar bar = new HProgressBar(hk, "bar");
		bar.setposXY(0, 0);
		bar.setAlto(10);
		bar.setAncho(200);
		// 101 is refused and the value stays 25. On a bar 200 wide, the first 25% is 50 pixels, so
		// x 45 is green and x 55 is grey.
		bar.setprogressValue(25);
		bar.setprogressValue(101);
		assertEquals(25, bar.getProgressValue());
		Bitmap bitmap = Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(bitmap));
		assertEquals(Color.GREEN, bitmap.getPixel(45, 5));
		assertEquals(Color.GRAY, bitmap.getPixel(55, 5));
	}

	@Test
	public void impactTellsTheSideHit() {
		// There is no impact data before any call to impacta. Each box below straddles one edge of
		// the 100 to 200 square, lies inside it or lies outside it, and the reported side follows
		// from that.
		ImpactableRectF r = new ImpactableRectF(100, 100, 200, 200);
		assertNull(r.getCordsImpacto());
		assertTrue(r.impacta(new RectF(90, 140, 110, 160)));
		assertEquals(Impactable.LADOIMPACTO.LI, r.getCordsImpacto().ladoimpacto);
		assertTrue(r.impacta(new RectF(190, 140, 210, 160)));
		assertEquals(Impactable.LADOIMPACTO.LD, r.getCordsImpacto().ladoimpacto);
		assertTrue(r.impacta(new RectF(140, 90, 160, 110)));
		assertEquals(Impactable.LADOIMPACTO.SUP, r.getCordsImpacto().ladoimpacto);
		assertTrue(r.impacta(new RectF(140, 190, 160, 210)));
		assertEquals(Impactable.LADOIMPACTO.INF, r.getCordsImpacto().ladoimpacto);
		assertTrue(r.impacta(new RectF(140, 140, 160, 160)));
		assertEquals(Impactable.LADOIMPACTO.INSIDE, r.getCordsImpacto().ladoimpacto);
		assertFalse(r.impacta(new RectF(300, 300, 310, 310)));
	}
}
