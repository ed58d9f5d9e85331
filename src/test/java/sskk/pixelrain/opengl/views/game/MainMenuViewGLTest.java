/*
 * Checks the main menu's buttons once the licence is accepted. Play opens the groups, the sound
 * button cycles its setting and keeps it across a restart, credits opens the about screen with its
 * version, and back closes the app. Positions are written y up and flipped with 480 - y for the
 * phone's taps.
 */
package sskk.pixelrain.opengl.views.game;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sskk.pixelrain.device.Phone;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;

/** The main menu; screen positions come from MainMenuViewGL (game units, y up, on an 800x480 screen). */
@RunWith(RobolectricTestRunner.class)
public class MainMenuViewGLTest {
	private final Phone phone = new Phone();

	@Before
	public void acceptLicence() {
		phone.start();
		phone.click("btn_yes");
	}

	@Test
	public void playLeadsToTheGroups() {
		phone.tap(400, 480 - 193);
		assertEquals(ViewEnum.GROUPS, GameHandler.getCurrentView());
	}

	@Test
	public void soundButtonCyclesAndTheChoiceIsKept() {
		// Successive taps show music and effects, then effects only, then off.
		phone.tap(106, 480 - 160);
		assertThat(phone.screen(), containsString("sound: music and effects"));
		phone.tap(106, 480 - 160);
		assertThat(phone.screen(), containsString("sound: effects only"));
		// A restart between taps shows that the choice is stored, not only held while the app
		// runs.
		phone.restart();
		assertThat(phone.screen(), containsString("sound: effects only"));
		phone.tap(106, 480 - 160);
		assertThat(phone.screen(), containsString("sound: off"));
	}

	@Test
	public void creditsButtonOpensAboutWithTheVersion() {
		phone.tap(736, 480 - 246);
		// (?s) lets .* cross line breaks; the version line must end in 1.0.
		assertTrue(phone.screen().matches("(?s).*\n  textversion: [^\n]*1\\.0\n.*"));
	}

	@Test
	public void backLeavesTheApp() {
		phone.back();
		assertTrue(phone.closed());
	}
}
