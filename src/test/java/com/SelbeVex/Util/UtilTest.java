/*
 * Checks the small utilities on Robolectric: the play time file in both its engine and game
 * copies, millisecond formatting, the Bolsa bag, and the CuentaAtras countdown driven by the main
 * looper's clock. The play time checks share one helper and write their files in a fresh temporary
 * folder.
 */
package com.SelbeVex.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.LongSupplier;

/** The utilities the game and the engine rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Two intervals are saved as two lines and summed; reading is refused while one is open. */
	private void checkPlayTime(File file, Runnable start, Runnable stop, LongSupplier rawTime) throws Exception {
		// Each interval sleeps 20 ms, so the two together must reach at least 40.
		start.run();
		Thread.sleep(20);
		try {
			// Reading while an interval is open must throw IllegalStateException; reaching fail
			// means it did not.
			rawTime.getAsLong();
			fail("read while running");
		} catch (IllegalStateException expected) {
		}
		stop.run();
		start.run();
		Thread.sleep(20);
		stop.run();
		// This second stop has no open interval, and the file still holds two lines, so it adds
		// nothing.
		stop.run();
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(2, lines.size());
		long total = Long.parseLong(lines.get(0)) + Long.parseLong(lines.get(1));
		assertTrue(total >= 40);
		assertEquals(total, rawTime.getAsLong());
	}

	@Test
	public void playTimeSumsItsIntervalsInBothCopies() throws Exception {
		File engineFile = new File(tmp.getRoot(), "engine.txt");
		ElapsedPlayDB engine = new ElapsedPlayDB(engineFile.getPath());
		checkPlayTime(engineFile, engine::start, engine::stop, engine::getRawtime);
		// After removeDB the total reads 0.
		engine.removeDB();
		assertEquals(0, engine.getRawtime());

		File gameFile = new File(tmp.getRoot(), "game.txt");
		com.seltanor.sopadeletras.ElapsedPlayDB game = new com.seltanor.sopadeletras.ElapsedPlayDB(gameFile.getPath());
		checkPlayTime(gameFile, game::start, game::stop, game::getRawtime);
	}

	@Test
	public void millisReadAsHoursMinutesAndSeconds() {
		// 5487999 ms is 5487 whole seconds: 1 h (3600) leaves 1887, and 31 min (1860) leaves 27 s,
		// with the 999 ms dropped. 28000 - 1000 = 27000 gives 0m 27s, and 5487000 ms is 91.45
		// minutes, read as 91.
		assertEquals("1h31m 27s", MilisTimeTool.milisToHMSString(5487999));
		assertEquals("0m 27s", MilisTimeTool.milisDiffToHMSString(1000, 28000));
		assertEquals(91, MilisTimeTool.milisToMinutes(5487000));
		try {
			MilisTimeTool.milisDiffToHMSString(2, 1);
			fail("end before start");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void bagExtractsAndResets() {
		// With room for 3, the fourth item d is not kept: the count is 3, and only a and c remain
		// after b is taken out.
		Bolsa<String> bolsa = new Bolsa<>(3);
		for (String s : Arrays.asList("a", "b", "c", "d"))
			bolsa.meter(s);
		assertEquals(3, bolsa.count());
		assertEquals("b", bolsa.extraer("b"));
		assertNull(bolsa.extraer("b"));
		List<String> rest = new ArrayList<>(Arrays.asList(bolsa.extraer(), bolsa.extraer()));
		assertTrue(rest.containsAll(Arrays.asList("a", "c")));
		assertTrue(bolsa.vacia());
		assertNull(bolsa.extraer());
		// reset puts back all 3 items, b included.
		bolsa.reset();
		assertEquals(3, bolsa.count());
		assertTrue(bolsa.contains("b"));
	}

	@Test
	public void countdownTicksToItsFinishOnTheMainLooper() {
		List<String> heard = new ArrayList<>();
		// The 7 comes back as the id in every callback.
		CuentaAtras cuenta = new CuentaAtras(3, 7);
		cuenta.setOnCuentatrasListener(new CuentaAtrasListener() {
			public void onCuentaAtrasStart(int id) { heard.add("start" + id); }
			public void onCuentaAtrasFinish(int id) { heard.add("finish" + id); }
			public void onCuentaAtrasTick(int id) { heard.add("tick" + id); }
			public void onCuentaAtrasPause(int id) { heard.add("pause" + id); }
			public void onCuentaAtrasResume(int id) { heard.add("resume" + id); }
		});
		cuenta.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		// After 2.5 s the counter reads 1; after the full run there are three ticks and a finish,
		// and the counter is back at 3.
		assertEquals(1, cuenta.getContador());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(Arrays.asList("start7", "tick7", "tick7", "tick7", "finish7"), heard);
		assertEquals(3, cuenta.getContador());
		assertTrue(cuenta.ready());

		// cancelled while paused, it finishes and can start again
		heard.clear();
		// Cancelled while paused, the countdown still reports one tick and its finish once the
		// looper runs, and start then works again.
		cuenta.start();
		cuenta.pause();
		cuenta.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		cuenta.start();
		assertEquals(Arrays.asList("start7", "pause7", "tick7", "finish7", "start7"), heard);
	}
}
