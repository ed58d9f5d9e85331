package sskk.pixelrain.opengl.views.game;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sskk.pixelrain.XML.leveldata.Level;
import sskk.pixelrain.device.Phone;
import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.network.OnlineLevelInformation;

/**
 * The end of a level and its screen. Group 1 level 1 is won with its bar dropped over the coin
 * (screen x 460) and lost with it dropped at x 200, off the ground. Won: Next 400,304, Retry
 * 200,304, Menu 600,304. Lost: a row at y 168 of Retry 100, slow time 250, slug 400, one extra
 * block 550, several extra blocks 700; Skip 267,343 and Menu 533,343, or with a guide Skip
 * 200,343, Menu 400,343 and the guide 600,343.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishedViewGLTest {
	private final Phone phone = new Phone();

	@Before
	public void start() {
		phone.start();
		phone.click("btn_yes");
	}

	/** From the main menu: Play, group 1, the level. */
	private void open(int level) {
		phone.tap(400, 480 - 193);
		phone.tap(242, 254);
		phone.tap(125 + 85 * ((level - 1) % 8), 65 + 85 * ((level - 1) / 8));
	}

	/** Drops every piece of the side bar at screen x, then lets the level run to its end screen. */
	private String play(int x) {
		for (Matcher m; (m = Pattern.compile("pieces: \\w+ 60,(\\d+);").matcher(phone.screen())).find();)
			phone.drag(10, Integer.parseInt(m.group(1)), x, 442);
		for (int i = 0; i < 40 && GameHandler.getCurrentView() == ViewEnum.GAME; i++)
			phone.frames(60);
		return phone.screen();
	}

	@Test
	public void aWinEarnsCoinsOnceAndOpensTheNextLevel() {
		open(1);
		String s = play(460);
		assertThat(s, containsString("view: LEVEL_END\nresult: won\nyou got x20\nbuttons: Next 400,304; Retry 200,304; Menu 600,304;\ncoins: 20\n"));
		phone.tap(200, 304);
		assertThat(phone.screen(), containsString("level: group1 #1 \"First drop\"\npieces: BAR 60,180;"));
		s = play(460);
		assertThat(s, containsString("result: won\nbuttons:"));
		assertThat(s, containsString("coins: 20\n"));
		phone.tap(600, 304);
		assertThat(phone.screen(), containsString(" 1 done 125,65; 2 open 210,65; 3 locked"));
		phone.tap(125, 65);
		play(460);
		phone.tap(400, 304);
		assertThat(phone.screen(), containsString("level: group1 #2 \"Wide lid\"\n"));
	}

	@Test
	public void theLastLevelFinishesTheGroupWithItsBonus() {
		GamePreferences.updateGroupProgress("group1", 31);
		open(32);
		phone.drag(10, 180, 260, 442);
		phone.drag(10, 180, 460, 442);
		phone.drag(10, 180, 660, 442);
		String s = play(260);
		assertThat(s, containsString("result: won\ngroup finished\nyou got x200\n"));
		assertThat(s, containsString("coins: 220\n"));
		phone.tap(400, 304);
		assertThat(phone.screen(), containsString("view: GROUPS\ngroups: 1 \"Beginner\" done 242,254; 2 \"Advanced\" open 390,254;"));
	}

	@Test
	public void aHexaOnTheTreasureLosesTheLevel() {
		open(1);
		phone.drag(10, 180, 200, 442);
		phone.frames(230);
		assertThat(phone.screen(), containsString("explodes: COIN\n"));
		phone.frames(60);
		assertThat(phone.screen(), containsString("view: LEVEL_END\nresult: lost\n"));
	}

	/** No shipped level lets a treasure out of the world: this one, given as the online levels are, drops its coin off a cliff. */
	@Test
	public void aTreasureFallingOutOfTheWorldLosesTheLevel() {
		OnlineLevelInformation cliff = new OnlineLevelInformation();
		cliff.setTitle("Cliff");
		cliff.setXML("<level><chipmunkinit><gravity x=\"0\" y=\"-500\"/><worldbb left=\"-2\" right=\"-2\" bottom=\"-2\" top=\"-1\"/>"
				+ "</chipmunkinit><ground radius=\"-1\"><groundpoint X=\"0\" Y=\"100\"/><groundpoint X=\"300\" Y=\"100\"/></ground>"
				+ "<coin positionX=\"500\" positionY=\"300\" size=\"-1\"/></level>");
		GameView.setLevelData(cliff);
		GameHandler.changeView(ViewEnum.GAME);
		phone.frames(80);
		assertThat(phone.screen(), containsString("world:\nexplodes: COIN\n"));
		phone.frames(60);
		assertThat(phone.screen(), containsString("result: lost\n"));
	}

	@Test
	public void paidRetriesAfterALossTakeTheirCoins() {
		open(1);
		play(200);
		phone.tap(250, 168);
		assertThat(phone.screen(), containsString("toast: Not enough coins\n"));
		GamePreferences.setGameCountCredits(90);
		phone.tap(250, 168);
		assertThat(phone.screen(), containsString("mode: slow time\n"));
		assertThat(play(200), containsString("result: lost\n"));
		assertThat(phone.screen(), containsString("coins: 80\n"));
		phone.tap(400, 168);
		assertThat(phone.screen(), containsString("mode: slug\n"));
		assertThat(play(200), containsString("coins: 60\n"));
		phone.tap(550, 168);
		assertThat(phone.screen(), containsString("view: GAME\n"));
		assertThat(play(200), containsString("coins: 40\n"));
		phone.tap(700, 168);
		String s = phone.screen();
		assertThat(s, containsString("view: GAME\n"));
		assertEquals(4, s.substring(s.indexOf("pieces:"), s.indexOf("world:")).split(";").length - 1);
		assertThat(s, containsString("coins: 0\n"));
		play(200);
		phone.tap(100, 168);
		assertThat(phone.screen(), containsString("view: GAME\nlevel: group1 #1 \"First drop\"\npieces: BAR 60,180;"));
	}

	@Test
	public void skipAfterItsConfirmationPlaysTheNextLevel() {
		GamePreferences.setGameCountCredits(100);
		open(1);
		play(200);
		phone.tap(267, 343);
		assertThat(phone.screen(), containsString("dialog:\n  alertTitle: Skip level\n  text: Skip this level for 90 coins?\n"));
		phone.click("OK");
		assertThat(phone.screen(), containsString("level: group1 #2 \"Wide lid\"\n"));
		assertThat(phone.screen(), containsString("coins: 10\n"));
		phone.back();
		phone.back();
		assertThat(phone.screen(), containsString(" 1 skipped done 125,65; 2 open 210,65;"));
	}

	/** No shipped level has a guide, so one is given as the group file's youtubeid would. */
	@Test
	public void theGuideButtonOpensTheLevelsVideo() {
		open(1);
		((Level) GameView.getCurrentLevel()).setYoutubeGuideId("g1l1");
		String s = play(200);
		assertThat(s, containsString("Menu 400,343; Skip x90 200,343; guide 600,343;"));
		phone.tap(600, 343);
		assertThat(phone.screen(), containsString("started: android.intent.action.VIEW http://www.youtube.com/watch?v=g1l1\n"));
		phone.tap(400, 343);
		assertThat(phone.screen(), containsString("view: LEVELS\n"));
	}
}
