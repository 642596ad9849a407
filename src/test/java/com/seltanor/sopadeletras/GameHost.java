package com.seltanor.sopadeletras;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.SelbeVex.GraphUtil.HKView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the game view on Robolectric, where no surface exists: the surface change
 * and one frame as GameLoop.run does it.
 */
class GameHost {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	final HKView hk;
	Bitmap frame;
	/** The texts the last frame drew. */
	final List<String> texts = new ArrayList<>();

	GameHost(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		hk = find(activity.getWindow().getDecorView(), HKView.class);
		// Robolectric gives no real surface, so the change is emitted with the view's laid-out
		// size, and this starts the engine.
		shadowOf(hk).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, hk.getWidth(), hk.getHeight());
		// Runs the work the engine posted to the UI thread during startup.
		idle();
		frame();
	}

	GameHost() {
		this(null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One frame of GameLoop.run: key events, touch events, update, then render over black. */
	void frame() {
		hk.processKeyEvents();
		hk.processTouchEvents();
		hk.update(0.016f);
		// A new bitmap sized to the view for every frame, so no earlier frame shows through.
		frame = Bitmap.createBitmap(hk.getWidth(), hk.getHeight(), Bitmap.Config.ARGB_8888);
		texts.clear();
		Canvas canvas = new Canvas(frame) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				// Records each text and also draws it, so the frame stays complete.
				super.drawText(text, x, y, paint);
			}
		};
		canvas.drawColor(Color.BLACK);
		hk.render(canvas);
		// Lets UI-thread work posted during the frame, such as dialogs, run before the checks.
		idle();
	}

	/** A touch in view coordinates, sent as raw screen coordinates the way the window gives them. */
	void touch(int action, float x, float y) {
		int[] pos = new int[2];
		hk.getLocationOnScreen(pos);
		long now = SystemClock.uptimeMillis();
		// For example, with the view at 0,63 on the screen, a touch at 10,10 is sent as 10,73.
		hk.onTouchEvent(MotionEvent.obtain(now, now, action, x + pos[0], y + pos[1], 0));
		frame();
	}

	/** The button that shows the given text. */
	static Button button(Activity activity, int text) {
		return find(activity.getWindow().getDecorView(), Button.class, activity.getString(text));
	}

	static <T extends View> T find(View v, Class<T> type) {
		return find(v, type, null);
	}

	private static <T extends View> T find(View v, Class<T> type, String text) {
		// A text is only given together with a TextView type such as Button, because the match
		// casts to TextView.
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type, text);
				if (t != null)
					return t;
			}
		// The search is depth-first; the first match wins, and null means that nothing matched.
		return null;
	}

	static void save(Bitmap bitmap, String name) throws Exception {
		// Relative to the working directory of the test run.
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The window with the game's frame where its surface shows, and the banner over it. */
	Bitmap screen() {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = draw(decor);
		Canvas canvas = new Canvas(bitmap);
		int[] pos = new int[2];
		hk.getLocationInWindow(pos);
		// Drawing the window leaves the surface's area empty, so the engine's frame is painted at
		// the view's place in the window.
		canvas.drawBitmap(frame, pos[0], pos[1], null);
		View publi = activity.findViewById(R.id.publi);
		publi.getLocationInWindow(pos);
		canvas.save();
		canvas.translate(pos[0], pos[1]);
		// The banner is drawn again after the frame, because the frame covered it.
		publi.draw(canvas);
		canvas.restore();
		return bitmap;
	}
}
