/*
 * Checks the level grid of group 1. Progress recorded with updateGroupProgress decides which tiles
 * show as done, open or locked, and the back key returns to the groups. @Before starts the app,
 * accepts the licence and opens group 1.
 */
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

/** The level grid of group 1 (GroupsViewGL: group 1 at 242,226; back button at 64,64). */
@RunWith(RobolectricTestRunner.class)
public class LevelsViewGLTest {
	private final Phone phone = new Phone();

	@Before
	public void openFirstGroup() {
		phone.start();
		phone.click("btn_yes");
		phone.tap(400, 480 - 193);
		phone.tap(242, 480 - 226);
	}

	@Test
	public void levelsAreLockedBeyondTheProgress() {
		assertThat(phone.screen(), containsString(" 1 open 125,65; 2 locked 210,65;"));
		GamePreferences.updateGroupProgress("group1", 2);
		// The grid shows new progress only once it is reopened: the back button, then group 1
		// again.
		phone.tap(64, 480 - 64);
		phone.tap(242, 480 - 226);
		// Progress 2 marks levels 1 and 2 done, opens 3 and locks the rest; tiles step 85 in x
		// from 125.
		assertThat(phone.screen(), containsString(" 1 done 125,65; 2 done 210,65; 3 open 295,65; 4 locked 380,65;"));
	}

	@Test
	public void backReturnsToTheGroups() {
		phone.back();
		assertEquals(ViewEnum.GROUPS, GameHandler.getCurrentView());
	}
}
