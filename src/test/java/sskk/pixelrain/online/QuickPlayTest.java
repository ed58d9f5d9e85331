package sskk.pixelrain.online;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;

import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;

/**
 * Quick play streams the stand-in's levels of the chosen kind: easy 1-3 (Gentle Slope, Stack
 * Attack, Morning Breeze), hard 4-6 (Spike Valley first).
 */
public class QuickPlayTest extends OnlineSession {
	@Before
	public void openOnlineScreen() {
		phone.tap(538, 254);
	}

	@Test
	public void easyLevelsPlayOneAfterTheOtherUntilNoneIsLeft() {
		phone.tap(96, 334);
		phone.tap(320, 233);
		String screen = phone.screen();
		assertThat(screen, containsString("level: online \"Gentle Slope\""));
		assertThat(screen, containsString("toast: Gentle Slope\nby alice"));
		play(true);
		assertThat(phone.screen(), containsString("result: won"));
		phone.tap(400, 343);
		assertThat(phone.screen(), containsString("toast: Stack Attack"));
		play(false);
		assertThat(phone.screen(), containsString("result: lost"));
		phone.tap(267, 343);
		assertThat(phone.screen(), containsString("toast: Morning Breeze"));
		play(true);
		phone.tap(400, 343);
		assertThat(phone.screen(), containsString("text: " + text(R.string.message_nomorelevelfiltereasy).substring(0, 30)));
		assertEquals(ViewEnum.QUICKSTART, GameHandler.getCurrentView());
	}

	/** With the server gone, the fetched levels play, then a level never fetched is a network error. */
	@Test
	public void aFailedDownloadWithLevelsLeftIsANetworkError() {
		phone.tap(320, 233);
		stub.stop();
		for (int i = 0; i < 5; i++) {
			play(true);
			phone.tap(400, 343);
		}
		assertThat(phone.screen(), containsString("alertTitle: " + text(R.string.message_networkerror_title)));
	}

	@Test
	public void hardPlaysAHardLevel() {
		phone.tap(272, 334);
		phone.tap(320, 233);
		assertThat(phone.screen(), containsString("toast: Spike Valley"));
	}

	/** The stars go to the level just played, also when Next has loaded the following one. */
	@Test
	public void ratingOfAWonLevelIsSentWhenLeavingTheRatingView() throws Exception {
		logIn("bob", "bobby1");
		phone.tap(320, 233);
		play(true);
		phone.tap(330 + 70 * 4, 137);
		phone.tap(330 + 70 * 2, 213);
		assertThat(phone.screen(), containsString("rating of \"Gentle Slope\": fun 4, difficulty 2"));
		phone.tap(400, 343);
		assertThat(level(1), containsString("HARD_AVERAGE\n2.00\nFUN_AVERAGE\n4.00\n"));
		assertThat(level(2), containsString("FUN_AVERAGE\n0.00\n"));
	}

	private String level(int id) throws Exception {
		try (InputStream in = new URL(stub.getRootUrl() + "Level?id=" + id).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
