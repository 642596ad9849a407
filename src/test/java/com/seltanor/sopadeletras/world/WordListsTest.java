/*
 * Runs IASopaLetras generation on word files. Two tests write small lists to temporary files
 * through generator(). The last test loads each language's file from the application's folder and
 * checks every placed word letter by letter against the filled grid. Panel size, density and file
 * path are all set before IaGeneraSopa is called.
 */
package com.seltanor.sopadeletras.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.seltanor.sopadeletras.SopaApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Each language's word file, as the application copies it, makes a puzzle at the default size and density. */
@RunWith(RobolectricTestRunner.class)
public class WordListsTest {
	/**
	 * A fresh folder for each test, deleted afterwards, so written files do not carry over between
	 * tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private IASopaLetras generator(int size, TipoDensidad density, String... words) throws Exception {
		File file = tmp.newFile();
		// One word per line in UTF-8, with the spaces kept as given.
		Files.write(file.toPath(), Arrays.asList(words), StandardCharsets.UTF_8);
		// Width and height are both set to size, so the grid is square.
		IASopaLetras ia = new IASopaLetras(RuntimeEnvironment.getApplication(), size, size);
		ia.setDensidadPalabras(density);
		ia.setRutaFicheroPalabras(file.getPath());
		return ia;
	}

	@Test
	public void aShortWordWithSpacesAroundItIsTakenAsAShortWord() throws Exception {
		// a 4x4 grid takes one long word, then the short ones
		IASopaLetras ia = generator(4, TipoDensidad.FAKE, "CASA", "SOL ", " MAR", "OSO ", " PAN ", "RIO ");
		// Two words must be placed, with lengths 3 and 4 among them, so a padded entry such as
		// "SOL " is placed as three letters.
		ia.IaGeneraSopa();
		assertEquals(2, ia.getNumeroPalabrasSopaHelper());
		Set<Integer> lengths = new HashSet<>();
		for (Iterator<IASopaLetras.IASopaTestdata> it = ia.getSopaSolucionIterator(); it.hasNext(); )
			lengths.add(it.next().getPalabra().length());
		assertEquals(new HashSet<>(Arrays.asList(3, 4)), lengths);
	}

	@Test
	public void aWordListTooShortForThePuzzleStopsWithAnError() throws Exception {
		// 8x8 at MEDIA asks for 12 words
		IASopaLetras ia = generator(8, TipoDensidad.MEDIA, "CASA", "PERRO", "GATO");
		// Generation runs on a daemon thread with a 60-second limit, so a loop that never ends
		// fails by timeout instead of hanging the run.
		FutureTask<Void> run = new FutureTask<>(ia::IaGeneraSopa, null);
		Thread thread = new Thread(run);
		thread.setDaemon(true);
		thread.start();
		try {
			run.get(60, TimeUnit.SECONDS);
			fail("a puzzle from three words");
		} catch (ExecutionException e) {
			// FutureTask wraps what the generator throws; the cause must be an
			// IllegalArgumentException.
			assertTrue(e.getCause() instanceof IllegalArgumentException);
		}
	}

	@Test
	public void eachWordFileMakesAPuzzleWhoseWordsStandInTheGrid() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (String lang : new String[] {"en", "fr", "it", "es", "pt", "de", "ru", "sv", "ca", "nl"}) {
			File file = new File(SopaApplication.SOPARUTAFICHEROSIDIOMAS + lang);
			Set<String> dictionary = new HashSet<>();
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
				dictionary.add(line.toUpperCase(Locale.getDefault()));

			// Size 0 at construction; setNewPanel then receives the configured height first and
			// the width second.
			IASopaLetras ia = new IASopaLetras(context, 0, 0);
			ia.setNewPanel(SopaApplication.getConfigTamanioPanel().y, SopaApplication.getConfigTamanioPanel().x);
			ia.setDensidadPalabras(SopaApplication.getConfigDensidad());
			ia.setRutaFicheroPalabras(file.getPath());
			ia.IaGeneraSopa();

			// The default configuration gives 11 wide by 12 high.
			assertEquals(11, ia.getPanelAncho());
			assertEquals(12, ia.getPanelAlto());
			TipoFicha[][] grid = new TipoFicha[12][11];
			for (Iterator<Cuadro> it = ia.getPanelIterator(); it.hasNext(); ) {
				Cuadro c = it.next();
				// Every cell must be filled: no VACIA or ANY may remain after generation.
				assertTrue(lang, c.valor != TipoFicha.VACIA && c.valor != TipoFicha.ANY);
				grid[c.y][c.x] = c.valor;
			}
			// 132 cells at ALTA: 26% of them, plus 2
			assertEquals(lang, 36, ia.getNumeroPalabrasSopaHelper());
			for (Iterator<IASopaLetras.IASopaTestdata> it = ia.getSopaSolucionIterator(); it.hasNext(); ) {
				IASopaLetras.IASopaTestdata w = it.next();
				String word = w.getPalabra();
				assertTrue(lang + " " + word, dictionary.contains(word));
				// Direction is the sign of each coordinate difference, so straight, diagonal and
				// reversed words all step one cell at a time. For example, origin (5,2) and end
				// (2,2) give dx -1 and dy 0.
				int dx = Integer.signum(w.getCFinal().x - w.getCOrigen().x);
				int dy = Integer.signum(w.getCFinal().y - w.getCOrigen().y);
				for (int i = 0; i < word.length(); i++)
					assertEquals(lang + " " + word, TipoFicha.getValores(word.charAt(i)),
							grid[w.getCOrigen().y + i * dy][w.getCOrigen().x + i * dx]);
				// The end cell must lie exactly length−1 steps from the origin, which rules out
				// spans longer or shorter than the word.
				assertEquals(w.getCFinal().x, w.getCOrigen().x + (word.length() - 1) * dx);
				assertEquals(w.getCFinal().y, w.getCOrigen().y + (word.length() - 1) * dy);
			}
		}
	}
}
