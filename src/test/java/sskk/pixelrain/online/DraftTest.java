/*
 * Checks the online screen's draft button against the test server. Without a login, an alert leads
 * to the login form. An account with no draft gets a not-found alert. Carol's draft can be lost
 * and retried, won and reloaded, then published, after which a keyword search finds it. Each test
 * runs after OnlineSession's setup, which starts the server and opens the groups, and after the
 * @Before here, which taps the online group.
 */
package sskk.pixelrain.online;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;

/** The player's draft (draft button 712,374); of the stand-in's players only carol has one. */
public class DraftTest extends OnlineSession {
	@Before
	public void openOnlineScreen() {
		// The online group on the group screen that OnlineSession leaves open, so every test
		// begins on the online screen.
		phone.tap(538, 254);
	}

	@Test
	public void draftAsksToLogInFirst() {
		phone.tap(712, 374);
		assertThat(phone.screen(), containsString("alertTitle: " + text(R.string.message_needtologinfordraft_title)));
		// Confirming the alert with its positive button opens the login form rather than the
		// draft.
		phone.click("button1");
		assertThat(phone.screen(), containsString("button LoginButton"));
	}

	@Test
	public void withoutADraftTheDraftIsNotFound() {
		logIn("bob", "bobby1");
		phone.tap(712, 374);
		assertThat(phone.screen(), containsString("alertTitle: " + text(R.string.message_draftnotfound_title)));
	}

	@Test
	public void draftPlaysRetriesReloadsAndIsPublished() {
		logIn("carol", "carol1");
		phone.tap(712, 374);
		assertThat(phone.screen(), containsString("level: online \"Falling Blocks\""));
		// Dropping the piece beside the well loses the draft; retry at 200,343 then replays it.
		play(false);
		assertThat(phone.screen(), containsString("view: DRAFT\nresult: lost"));
		phone.tap(200, 343);
		play(true);
		assertThat(phone.screen(), containsString("view: DRAFT\nresult: won"));
		// Reload at 600,343 goes back to the game view, not the draft view.
		phone.tap(600, 343);
		assertEquals(ViewEnum.GAME, GameHandler.getCurrentView());
		play(true);
		phone.tap(400, 343);
		phone.click("ConfirmPublish");
		assertThat(phone.screen(), containsString("alertTitle: " + text(R.string.message_draftsubmitted_title)));
		// After publishing, the game is back on the quickstart view behind the submitted alert.
		assertEquals(ViewEnum.QUICKSTART, GameHandler.getCurrentView());
		phone.click("button1");
		// Search at 712,226; the published draft is then the one match for the keyword.
		phone.tap(712, 226);
		phone.type("keyword_input", "falling");
		phone.click("button_search");
		assertThat(phone.screen(), containsString("list of 1 rows\n  row 0: Falling Blocks"));
	}
}
