/*
 * Checks the pause overlay over group 1 level 1. The menu button, the back key and leaving the app
 * all pause the game, and paused physics stand still. Retry restarts the level as it began. Each
 * paid retry takes its price and restarts in its own mode, and one the player cannot afford is
 * refused. bar() cuts out the screen's world line, so two moments of the world can be compared as
 * text.
 */
package sskk.pixelrain.opengl.views.game;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sskk.pixelrain.device.Phone;
import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;

/**
 * The pause overlay over level 1 of group 1: Resume 267,336, Level selection 533,336, and a row at
 * y 168 of Retry 100, slow time 250 (10 coins), slug 400 (20), one extra block 550 (20) and
 * several extra blocks 700 (40).
 */
@RunWith(RobolectricTestRunner.class)
public class PauseViewGLTest {
	private final Phone phone = new Phone();

	@Before
	public void playFirstLevel() {
		phone.start();
		phone.click("btn_yes");
		phone.tap(400, 480 - 193);
		phone.tap(242, 254);
		phone.tap(125, 65);
	}

	private String bar() {
		String s = phone.screen();
		// Runs from "world:" to the end of that line; substring throws if the screen has no such
		// line.
		return s.substring(s.indexOf("world:"), s.indexOf('\n', s.indexOf("world:")));
	}

	@Test
	public void menuButtonBackKeyAndLeavingTheAppPauseTheGame() {
		phone.tap(60, 430);
		assertThat(phone.screen(), containsString("view: GAME (paused)\n"));
		phone.tap(267, 336);
		assertThat(phone.screen(), containsString("view: GAME\n"));

		// dropped high, the bar is still falling when the game pauses, and stops there
		phone.drag(10, 180, 460, 0);
		// Pausing while the bar still falls; an unchanged world line after 30 frames shows the
		// physics stopped, and a changed one after Resume shows it runs again.
		phone.back();
		String held = bar();
		phone.frames(30);
		assertEquals(held, bar());
		phone.tap(267, 336);
		assertThat(bar(), not(held));

		// Leaving and returning to the app brings back the paused overlay, not live play.
		phone.pause();
		phone.resume();
		assertThat(phone.screen(), containsString("view: GAME (paused)\n"));
		phone.tap(533, 336);
		assertEquals(ViewEnum.LEVELS, GameHandler.getCurrentView());
	}

	@Test
	public void retryRestartsTheLevel() {
		phone.drag(10, 180, 460, 400);
		phone.back();
		phone.tap(100, 168);
		// The dropped bar is back in the side bar and the coin at its start, so the level
		// restarted.
		assertThat(phone.screen(), containsString("view: GAME\nlevel: group1 #1 \"First drop\"\npieces: BAR 60,180;\nworld: COIN 460,373;\n"));
	}

	@Test
	public void paidRetriesTakeTheirCoinsAndRestartInTheirMode() {
		// 90 coins pay for exactly one of each: slow time 10, slug 20, one block 20 and several
		// blocks 40, leaving 80, 60, 40, then 0.
		GamePreferences.setGameCountCredits(90);
		phone.back();
		assertThat(phone.screen(), containsString("coins: 90\n"));
		phone.tap(250, 168);
		assertThat(phone.screen(), containsString("pieces: BAR 60,180;\nworld: COIN 460,373;\nsky drop: HEXA 460,10;\nmode: slow time\n"));
		assertThat(phone.screen(), containsString("coins: 80\n"));
		phone.back();
		phone.tap(400, 168);
		assertThat(phone.screen(), containsString("mode: slug\n"));
		assertThat(phone.screen(), containsString("coins: 60\n"));
		phone.back();
		phone.tap(550, 168);
		String s = phone.screen();
		assertThat(s, containsString("view: GAME\n"));
		// Splitting the pieces segment on ";" and subtracting one counts the pieces: one extra
		// block gives 2, several give 4.
		assertEquals(2, s.substring(s.indexOf("pieces:"), s.indexOf("world:")).split(";").length - 1);
		assertThat(s, containsString("coins: 40\n"));
		phone.back();
		phone.tap(700, 168);
		s = phone.screen();
		assertEquals(4, s.substring(s.indexOf("pieces:"), s.indexOf("world:")).split(";").length - 1);
		assertThat(s, containsString("coins: 0\n"));

		phone.back();
		// With 0 coins, slow time is refused: the game stays paused and shows the toast.
		phone.tap(250, 168);
		s = phone.screen();
		assertThat(s, containsString("view: GAME (paused)\n"));
		assertThat(s, containsString("toast: Not enough coins\n"));
	}
}
