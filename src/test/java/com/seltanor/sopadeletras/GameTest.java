/*
 * Drives the word-search game end to end through GameHost, the way a player would. Each test
 * builds a host, reads the puzzle it saved to file.xml with saved(), and sends touches in screen
 * pixels that SopaScreen converts from panel cells. The @Before step writes the panel and density
 * preferences before any host exists, so every generated puzzle uses them. Results are checked
 * three ways: the strings the host recorded in texts, the saved XML, and counters kept in
 * SopaApplication.prefs. Restarts are simulated by calling pause().stop().destroy() on the
 * controller and then building a new GameHost.
 */
package com.seltanor.sopadeletras;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;

import com.SelbeVex.GraphUtil.HButton;
import com.SelbeVex.GraphUtil.HKObject;
import com.SelbeVex.GraphUtil.HUiScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/** Playing the game as a user does, with touches on the game view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GameTest {
	/**
	 * The host under test. Each test assigns it, and restart tests replace it only after tearing
	 * down the previous controller.
	 */
	private GameHost game;

	/** A word of the saved game. */
	static class Word {
		String palabra, id;
		/**
		 * Start and end cells of the word in panel coordinates, read from origen_X/Y and
		 * final_X/Y; drag and find pass them to getCoordPanelToScreenCoord.
		 */
		int ox, oy, fx, fy;
		/**
		 * Read with Boolean.parseBoolean, so a missing or malformed resuelta attribute reads as
		 * false.
		 */
		boolean resuelta;
	}

	/** The saved game: its size, density and id first, then its words. */
	static List<Word> saved(String[] sopa) throws Exception {
		// Reads the file the game writes under the application's files directory. Parsing fails if
		// the game has not saved yet, or after the file is removed once the last word is solved.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "file.xml");
		org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		// Only the first Sopa element is read. Its attributes fill the caller's two-slot array,
		// which serves as an out-parameter.
		Element s = (Element) doc.getElementsByTagName("Sopa").item(0);
		// Builds the size key the tests compare: for example, ANCHO 8, ALTO 8 and densidad 3 give
		// "8x8/3".
		sopa[0] = s.getAttribute("ANCHO") + "x" + s.getAttribute("ALTO") + "/" + s.getAttribute("densidad");
		sopa[1] = s.getAttribute("id");
		List<Word> words = new ArrayList<>();
		// Words are returned in document order, which the reload test treats as the saved order of
		// the list.
		NodeList nodes = doc.getElementsByTagName("PalabraSOPA");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			Word w = new Word();
			w.palabra = e.getTextContent();
			w.ox = Integer.parseInt(e.getAttribute("origen_X"));
			w.oy = Integer.parseInt(e.getAttribute("origen_Y"));
			w.fx = Integer.parseInt(e.getAttribute("final_X"));
			w.fy = Integer.parseInt(e.getAttribute("final_Y"));
			w.resuelta = Boolean.parseBoolean(e.getAttribute("resuelta"));
			words.add(w);
		}
		return words;
	}

	/**
	 * For tests that need only the words; the header values go into an array that is thrown away.
	 */
	static List<Word> saved() throws Exception {
		return saved(new String[2]);
	}

	/**
	 * Runs before each test and before any GameHost exists, so the puzzle generated on start uses
	 * these values. commit() writes synchronously, so the host sees the values at once.
	 */
	@Before
	public void smallPuzzle() {
		SopaApplication.prefs.edit().putString(SopaApplication.KEYPREF_PANEL, "3")
				.putString(SopaApplication.KEYPREF_DENSIDAD, "0").commit();
	}

	/**
	 * Looks up the game screen by name in the host's object tree; every cell-to-pixel conversion
	 * goes through it.
	 */
	private SopaScreen sopa() {
		return (SopaScreen) game.hk.getChildByName("juego");
	}

	/**
	 * One finger stroke: down on the start cell, a single move to the end cell, then up there.
	 * Cells are converted to pixels first, so the stroke follows the current layout.
	 */
	private void drag(int x0, int y0, int x1, int y1) {
		Point from = sopa().getCoordPanelToScreenCoord(x0, y0);
		Point to = sopa().getCoordPanelToScreenCoord(x1, y1);
		game.touch(MotionEvent.ACTION_DOWN, from.x, from.y);
		game.touch(MotionEvent.ACTION_MOVE, to.x, to.y);
		game.touch(MotionEvent.ACTION_UP, to.x, to.y);
	}

	private void find(Word w) {
		drag(w.ox, w.oy, w.fx, w.fy);
	}

	/**
	 * Presses and releases at the centre of the button's rectangle, with no move in between. The
	 * cast requires the object to be an HButton.
	 */
	private void tap(HKObject o) {
		Rect r = ((HButton) o).getRect();
		game.touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		game.touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());
	}

	/** The screen's button with that id, or its first button for -1. */
	private HButton button(HUiScreen screen, int id) {
		// Scans children by index and returns the first match. A negative id matches any button,
		// so button(screen, -1) picks the first button in child order.
		for (int i = 0; i < screen.getHObjectCount(); i++)
			if (screen.getHOBjectbyIndex(i) instanceof HButton && (id < 0 || screen.getHOBjectbyIndex(i).getID() == id))
				return (HButton) screen.getHOBjectbyIndex(i);
		return null;
	}

	/**
	 * Reads the stored hint count from the helper database entry keyed "magic", decoding it with
	 * the same codec the app uses.
	 */
	private int hints() {
		return SopaApplication.hKencode.hkDecode(SopaApplication.helperSQL.getMagic("magic"));
	}

	/**
	 * A missing counter reads as 0, so an untouched counter and a fresh install look the same.
	 */
	private static int count(String key) {
		return SopaApplication.prefs.getInt(key, 0);
	}

	@Test
	public void startMakesAndSavesAPuzzleThatASecondStartReloads() throws Exception {
		// Building the host starts the game, which must generate the puzzle and write file.xml
		// before saved() can read it.
		game = new GameHost();
		String[] sopa = new String[2];
		List<Word> words = saved(sopa);
		assertEquals("8x8/3", sopa[0]);
		assertEquals(12, words.size());
		// The counter is drawn as found/total, so a fresh 12-word puzzle shows 0/12.
		assertTrue(game.texts.contains("0/12"));
		for (Word w : words)
			assertTrue(w.palabra, game.texts.contains(w.palabra));
		// 64 letters drawn in the grid
		int letters = 0;
		for (String t : game.texts)
			if (t.length() == 1)
				letters++;
		// Single-character texts are counted as grid letters. Other one-character strings may be
		// drawn too, so the check is only a lower bound.
		assertTrue(letters >= 64);

		// Takes the activity through its teardown states so that the second host starts like a
		// fresh launch.
		game.controller.pause().stop().destroy();
		game = new GameHost();
		String[] again = new String[2];
		saved(again);
		// The same id after the restart shows that the saved puzzle was reloaded rather than a new
		// one generated.
		assertEquals(sopa[1], again[1]);
		assertTrue(game.texts.contains("0/12"));
	}

	/** The puzzle's words in the order the word list draws them. */
	private List<String> drawnWords(List<Word> words) {
		List<String> names = new ArrayList<>();
		for (Word w : words)
			names.add(w.palabra);
		// Keeps the recorded texts that are puzzle words, in draw order; a word drawn twice would
		// appear twice.
		List<String> drawn = new ArrayList<>();
		for (String t : game.texts)
			if (names.contains(t))
				drawn.add(t);
		return drawn;
	}

	@Test
	public void aReloadListsTheUnsolvedWordsThenTheSolvedOnesInTheirSavedOrder() throws Exception {
		game = new GameHost();
		List<Word> words = saved();
		find(words.get(0));
		find(words.get(1));
		find(words.get(2));
		List<String> unsolved = new ArrayList<>(), solved = new ArrayList<>();
		// Re-reads the file after the three finds, so the expected list is the saved order split
		// by solved state.
		for (Word w : saved())
			(w.resuelta ? solved : unsolved).add(w.palabra);
		// Unsolved words come first, then the solved ones. If the file kept its original order,
		// this would be words 3 to 11 followed by 0, 1 and 2.
		unsolved.addAll(solved);
		game.controller.pause().stop().destroy();
		game = new GameHost();
		// 3/12 after the restart shows that solved state survives a reload.
		assertTrue(game.texts.contains("3/12"));
		assertEquals(unsolved, drawnWords(words));
	}

	@Test
	public void findingAWordMarksItSolvedCountsItAndSavesIt() throws Exception {
		game = new GameHost();
		Word w = saved().get(0);
		// a drag that is no word
		drag(w.ox, w.oy, w.ox, w.oy);
		// A drag that starts and ends on the same cell selects one letter, so the count must stay
		// at 0/12.
		assertTrue(game.texts.contains("0/12"));
		find(w);
		assertTrue(game.texts.contains("1/12"));
		// The lifetime counter palabrasEncontradas rises together with the on-screen count.
		assertEquals(1, count("palabrasEncontradas"));
		// Only the dragged word, matched by its text and start cell, may be saved as solved; every
		// other entry must stay unsolved.
		for (Word s : saved())
			assertEquals(s.palabra, s.palabra.equals(w.palabra) && s.ox == w.ox && s.oy == w.oy, s.resuelta);
	}

	@Test
	public void inSelectionModeOneTheWordCountsOnRelease() throws Exception {
		// Selection mode "1" is written before the host is built. After the move alone the count
		// must still read 0/12; only the release registers the word.
		SopaApplication.prefs.edit().putString(SopaApplication.KEYPREF_SELECCION, "1").commit();
		game = new GameHost();
		Word w = saved().get(0);
		Point from = sopa().getCoordPanelToScreenCoord(w.ox, w.oy);
		Point to = sopa().getCoordPanelToScreenCoord(w.fx, w.fy);
		game.touch(MotionEvent.ACTION_DOWN, from.x, from.y);
		game.touch(MotionEvent.ACTION_MOVE, to.x, to.y);
		assertTrue(game.texts.contains("0/12"));
		game.touch(MotionEvent.ACTION_UP, to.x, to.y);
		assertTrue(game.texts.contains("1/12"));
	}

	@Test
	public void aWordDraggedBackwardsCountsOnlyWithReverseSelect() throws Exception {
		game = new GameHost();
		Word w = null;
		// Ends with the last non-palindrome in the list. A palindrome dragged backwards reads the
		// same and would count either way.
		for (Word s : saved())
			if (!new StringBuilder(s.palabra).reverse().toString().equals(s.palabra))
				w = s;
		// Dragging from end to start spells the word reversed; without the preference this must
		// not count.
		drag(w.fx, w.fy, w.ox, w.oy);
		assertTrue(game.texts.contains("0/12"));
		// The preference is set while the host is running, and the very next drag is expected to
		// honour it.
		SopaApplication.prefs.edit().putBoolean(SopaApplication.KEYPREF_REVERSESELECT, true).commit();
		drag(w.fx, w.fy, w.ox, w.oy);
		assertTrue(game.texts.contains("1/12"));
	}

	@Test
	public void solvingTheLastWordShowsTheFinalScreenAndStoresTheScore() throws Exception {
		game = new GameHost();
		// The options menu is created by hand so the test can check item 0's visibility before and
		// after the puzzle ends.
		RoboMenu menu = new RoboMenu(game.activity);
		game.activity.onCreateOptionsMenu(menu);
		for (Word w : saved())
			find(w);
		// Steps enough frames for the end screen to reach the state 0 asserted below.
		for (int i = 0; i < 80; i++)
			game.frame();
		HUiScreen ending = (HUiScreen) game.hk.getChildByName("final");
		assertEquals(0, ending.getHObjectState());
		String done = game.activity.getString(R.string.mensaje_mens_felecidades);
		// The stored time for key 8_8_MEDIA must appear in the congratulation text, together with
		// the seconds label.
		String time = String.valueOf(SopaApplication.getPuntuacion("8_8_MEDIA"));
		boolean shown = false;
		for (String t : game.texts)
			shown |= t.startsWith(done.split(" ")[0]) && t.contains(time) && t.contains(game.activity.getString(R.string.mensaje_segundos));
		assertTrue(shown);
		assertTrue(SopaApplication.getPuntuacion("8_8_MEDIA") >= 0);
		assertTrue(SopaApplication.prefs.contains("mejorTiempo_8_8"));
		assertEquals(1, count("partidasTerminadas"));
		assertEquals(12, count("palabrasEncontradas"));
		// Menu item 0 is hidden while the final screen is up.
		assertFalse(menu.getItem(0).isVisible());

		// TW shares the puzzle's picture
		tap(button(ending, 2));
		Intent chooser = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(done));
		File picture = game.activity.getFileStreamPath("Puzzle.jpg");
		// The picture is written to the app's private files as Puzzle.jpg; a non-zero length shows
		// it was filled.
		assertTrue(picture.length() > 0);
		// the target reads the app's own picture through the app's provider
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		// Reading the content URI through the resolver must return exactly the bytes of the
		// private file.
		try (InputStream in = game.activity.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
		}

		// the solved game is dropped; the play button makes a new one
		File file = new File(game.activity.getFilesDir(), "file.xml");
		// After the last word the save file is deleted, so saved() would fail until a new game is
		// made.
		assertFalse(file.exists());
		// Button id 0 generates and saves a fresh puzzle. Every word in it starts unsolved, the
		// end screen moves to state 4, and menu item 0 shows again.
		tap(button(ending, 0));
		assertTrue(file.exists());
		for (Word w : saved())
			assertFalse(w.resuelta);
		assertEquals(4, ending.getHObjectState());
		assertTrue(menu.getItem(0).isVisible());
		assertTrue(game.texts.contains("0/12"));
	}

	/** The unsolved word that starts at the hinted cell. */
	private Word hinted() throws Exception {
		// The hint cell comes from prefs cp_x and cp_y, defaulting to -1 so that no word matches
		// when no hint is pending. Solved words are skipped.
		for (Word w : saved())
			if (!w.resuelta && w.ox == SopaApplication.prefs.getInt("cp_x", -1) && w.oy == SopaApplication.prefs.getInt("cp_y", -1))
				return w;
		return null;
	}

	@Test
	public void hintsAreSpentKeptUntilTheWordIsFoundAndEarnedByVideo() throws Exception {
		game = new GameHost();
		// The game starts with three hints. Tapping the first button on the game screen spends
		// one, and the remaining 2 is drawn.
		assertEquals(3, hints());
		tap(button(sopa(), -1));
		assertEquals(2, hints());
		assertTrue(game.texts.contains("2"));
		// Spending a hint must record a cell where an unsolved word starts.
		Word first = hinted();
		assertTrue(first != null);

		// a reload keeps the pending hint, and no second one is given while it is pending
		game.controller.pause().stop().destroy();
		game = new GameHost();
		tap(button(sopa(), -1));
		assertEquals(2, hints());

		// finding the word clears it
		find(first);
		// Finding the hinted word clears the pending hint, so the next tap spends again and the
		// count drops from 2 to 1.
		assertTrue(game.texts.contains("1/12"));
		tap(button(sopa(), -1));
		assertEquals(1, hints());

		// none left: the dialog's video gives more
		SopaApplication.helperSQL.setMagic(SopaApplication.hKencode.hkEncode(0), "magic");
		find(hinted());
		tap(button(sopa(), -1));
		// With no hints left, the tap opens an AppCompat dialog.
		androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work queued by the positive button so the granted hint is stored, taking the
		// count from 0 to 1.
		GameHost.idle();
		assertEquals(1, hints());
		// A frame is drawn so the new count reaches the recorded texts.
		game.frame();
		assertTrue(game.texts.contains("1"));
	}

	@Test
	public void newGameFromTheMenuUsesTheSizeNowSet() throws Exception {
		game = new GameHost();
		Menu menu = new RoboMenu(game.activity);
		game.activity.onCreateOptionsMenu(menu);
		// The panel preference is changed after the game has started. Selecting menu item 0 must
		// read the new value, giving a 5x5 grid with 6 words.
		SopaApplication.prefs.edit().putString(SopaApplication.KEYPREF_PANEL, "1").commit();
		game.activity.onOptionsItemSelected(menu.getItem(0));
		String[] sopa = new String[2];
		saved(sopa);
		assertEquals("5x5/3", sopa[0]);
		// One frame is needed before the new counter shows up in texts.
		game.frame();
		assertTrue(game.texts.contains("0/6"));
	}

	@Test
	public void theBackKeyClosesTheGame() {
		game = new GameHost();
		// A full back press: key down, then key up.
		game.hk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.hk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The first frame after the press leaves the activity running; it starts finishing only on
		// the second frame.
		game.frame();
		assertFalse(game.activity.isFinishing());
		game.frame();
		assertTrue(game.activity.isFinishing());
	}
}
