package sskk.pixelrain.online;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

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
		assertEquals(stub.getRootUrl() + "Editor", OnlineManager.EDITOR_URL);
	}

	@Test
	public void olderClientMustUpdate() {
		stub.setMinClient(2);
		phone.tap(538, 254);
		assertThat(phone.screen(), containsString("alertTitle: " + text(R.string.message_mustupdate_title)));
		assertEquals(ViewEnum.GROUPS, GameHandler.getCurrentView());
	}

	@Test
	public void noServerGivesANetworkError() {
		stub.stop();
		phone.tap(538, 254);
		assertThat(phone.screen(), containsString("alertTitle: " + text(R.string.message_networkerror_title)));
		assertEquals(ViewEnum.GROUPS, GameHandler.getCurrentView());
	}
}
