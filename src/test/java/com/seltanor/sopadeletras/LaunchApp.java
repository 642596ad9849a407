package com.seltanor.sopadeletras;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program on its host: the landing page, then the game as "Jugar" opens it. Writes
 * target/screens/landing.png and target/screens/game.png. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchApp {

	@Test
	public void start() throws Exception {
		LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
		GameHost.idle();
		// NATIVE graphics mode makes the drawn bitmaps hold real pixels.
		GameHost.save(GameHost.draw(landing.getWindow().getDecorView()), "landing.png");

		GameHost.button(landing, R.string.landing_jugar).performClick();
		GameHost.idle();
		// Built from the intent that the play button started, so the game opens as it does from
		// the landing page.
		GameHost game = new GameHost(shadowOf(landing).getNextStartedActivity());
		GameHost.save(game.screen(), "game.png");
	}
}
