/*
 * Checks the server status check that runs when the online group is tapped. A passing check opens
 * the quickstart view with no dialog and takes the editor URL from the server root. A server that
 * demands a newer client, or no server at all, shows an alert and leaves the game on the group
 * screen. One more test builds the draft and login buttons from text alone and checks that update
 * places them.
 */
package sskk.pixelrain.online;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.network.OnlineManager;

/** Opening the online screen checks the server's status first. */
public class OnlineScreenTest extends OnlineSession {
	@Test
	public void statusCheckPasses() {
		phone.tap(538, 254);
		assertThat(phone.screen(), not(containsString("dialog:")));
		assertEquals(ViewEnum.QUICKSTART, GameHandler.getCurrentView());
		// The root comes from the pixelrain.server property that OnlineSession sets, so the URL is
		// that root plus "Editor".
		assertEquals(stub.getRootUrl() + "Editor", OnlineManager.EDITOR_URL);
	}

	@Test
	public void olderClientMustUpdate() {
		// Set before the tap, so the check made on opening already sees the higher minimum.
		stub.setMinClient(2);
		phone.tap(538, 254);
		assertThat(phone.screen(), containsString("alertTitle: " + text(R.string.message_mustupdate_title)));
		assertEquals(ViewEnum.GROUPS, GameHandler.getCurrentView());
	}

	@Test
	public void noServerGivesANetworkError() {
		// Stopped before the tap so the connection fails; the @After stop then runs a second time.
		stub.stop();
		phone.tap(538, 254);
		assertThat(phone.screen(), containsString("alertTitle: " + text(R.string.message_networkerror_title)));
		assertEquals(ViewEnum.GROUPS, GameHandler.getCurrentView());
	}

	/** Buttons made from text, without images, still take their place. */
	@Test
	public void buttonsWithoutImagesArePlaced() {
		DraftButtonGL draft = new DraftButtonGL(new String[] {"draft"}, new cpVect(120, 120));
		draft.update(100, 200);
		LoginButtonGL login = new LoginButtonGL(new String[] {"login"}, new cpVect(120, 120));
		login.update(300, 400);
		// Each button keeps the coordinate passed to update, here y 200 and x 300, matched
		// exactly.
		assertEquals(200, draft.getPositionY(), 0);
		assertEquals(300, login.getPositionX(), 0);
	}
}
