package sskk.pixelrain.opengl.views.game;

import static org.hamcrest.CoreMatchers.containsString;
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
 * The group screen. Its three groups (levelmain: 1, 2, online) sit in one row at x 242, 390 and
 * 538, y 226 (GroupsViewGL.generateTextureObject). The online group is tested in OnlineScreenTest.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsViewGLTest {
	private final Phone phone = new Phone();

	@Before
	public void openGroups() throws Exception {
		phone.start();
		phone.click("btn_yes");
		phone.tap(400, 480 - 193);
	}

	@Test
	public void firstGroupOpensItsLevels() {
		phone.tap(242, 480 - 226);
		assertEquals(ViewEnum.LEVELS, GameHandler.getCurrentView());
		assertEquals("group1", LevelsViewGL.groupName);
	}

	@Test
	public void secondGroupIsLockedUntilTheFirstIsFinished() {
		assertThat(phone.screen(), containsString("\"Advanced\" locked"));
		phone.tap(390, 480 - 226);
		assertEquals(ViewEnum.GROUPS, GameHandler.getCurrentView());
		// what the game records when the last level of group 1 is won (LevelsViewGL.getNext)
		GamePreferences.updateMainProgress(1);
		phone.back();
		phone.tap(400, 480 - 193);
		phone.tap(390, 480 - 226);
		assertEquals("group2", LevelsViewGL.groupName);
		assertEquals(ViewEnum.LEVELS, GameHandler.getCurrentView());
	}

	@Test
	public void backReturnsToTheMainMenu() {
		phone.back();
		assertEquals(ViewEnum.MAIN, GameHandler.getCurrentView());
	}
}
