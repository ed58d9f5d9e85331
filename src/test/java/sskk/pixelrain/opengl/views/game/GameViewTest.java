package sskk.pixelrain.opengl.views.game;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sskk.pixelrain.Util.sskkWhitePages2;
import sskk.pixelrain.device.Phone;
import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.network.OnlineLevelInformation;

/**
 * Playing a level: GameView with its side bar (pieces listed from screen y 180 down, menu button
 * at 60,430) and play area. A drag out of the side bar holds a piece at the finger's x; the
 * finger's height maps onto 380..480 of the field, above the altitude line (screen y 100 for a
 * finger at the bottom). Level tiles are 85 apart from 125,65 (8 a row).
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	private final Phone phone = new Phone();

	@Before
	public void start() {
		phone.start();
		phone.click("btn_yes");
	}

	/** From the main menu: Play, the group, the level. */
	private void open(int group, int level) {
		phone.tap(400, 480 - 193);
		phone.tap(group == 1 ? 242 : 390, 254);
		tile(level);
	}

	private void tile(int level) {
		phone.tap(125 + 85 * ((level - 1) % 8), 65 + 85 * ((level - 1) / 8));
	}

	/** Screen position of the first world object of that kind, or null. */
	private int[] where(String kind) {
		Matcher m = Pattern.compile("world:.*? " + kind + " (\\d+),(\\d+);").matcher(phone.screen());
		return m.find() ? new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) } : null;
	}

	@Test
	public void anOpenLevelStartsWithItsPieces() {
		open(1, 1);
		assertThat(phone.screen(), containsString("view: GAME\nlevel: group1 #1 \"First drop\"\npieces: BAR 60,180;\nworld: COIN 460,373;\n"));
	}

	@Test
	public void aHeldPieceShowsACrossWhereItOverlapsAndFallsWhereItIsReleased() {
		GamePreferences.updateGroupProgress("group1", 7);
		open(1, 8);
		assertThat(phone.screen(), containsString("pieces: BAR 60,70; SQUARE 60,180;"));
		// the square, dropped high, is still falling through the hold height when the bar is held
		phone.drag(10, 180, 420, 0);
		phone.hold(10, 180, 420, 480);
		assertThat(phone.screen(), containsString("held: BAR 420,100 red cross\n"));
		phone.release();
		assertThat(phone.screen(), containsString("pieces: BAR"));
		assertNull(where("BAR"));

		phone.hold(10, 180, 420, 480);
		assertThat(phone.screen(), containsString("held: BAR 420,100\n"));
		phone.release();
		assertThat(phone.screen(), containsString("pieces:\n"));
		phone.frames(60);
		int[] landed = where("BAR");
		assertEquals(420, landed[0]);
		assertTrue(landed[1] > 200);
		phone.frames(60);
		assertEquals(landed[1], where("BAR")[1]);
	}

	@Test
	public void theSkyDropFallsAfterTheLastPiece() {
		open(1, 1);
		assertThat(phone.screen(), containsString("sky drop: HEXA 460,10;"));
		phone.drag(10, 180, 460, 400);
		// afterFingerDrop is 3 s: 180 frames from the drop
		phone.frames(150);
		assertNull(where("HEXA"));
		phone.frames(40);
		assertNotNull(where("HEXA"));
		assertThat(phone.screen(), not(containsString("sky drop:")));
	}

	@Test
	public void aPieceOnTheSwitchRemovesItsTarget() {
		GamePreferences.updateMainProgress(1);
		open(2, 1);
		assertNotNull(where("BAR3DIV"));
		// the switch sits on the block at field x 580
		phone.drag(10, 180, 700, 400);
		phone.frames(60);
		assertNull(where("BAR3DIV"));
	}

	/** Group 2 levels 2-10 and 12 hang bodies in the air by each kind of constraint. */
	@Test
	public void constraintsHoldTheirBodies() {
		GamePreferences.updateMainProgress(1);
		GamePreferences.updateGroupProgress("group2", 12);
		open(2, 2);
		for (int level : new int[] { 2, 3, 4, 5, 6, 7, 8, 9, 10, 12 }) {
			if (level > 2)
				tile(level);
			Map<GameObject, float[]> start = new LinkedHashMap<GameObject, float[]>();
			for (Integer id : Collections.list(sskkWhitePages2.getKeys())) {
				GameObject o = sskkWhitePages2.getGameObjectForID(id);
				if (!o.isATreasure() && !o.getBody().isStatic())
					start.put(o, new float[] { o.getPositionX(), o.getPositionY() });
			}
			assertTrue(!start.isEmpty());
			phone.frames(300);
			for (Map.Entry<GameObject, float[]> e : start.entrySet()) {
				String at = "level " + level + " " + e.getKey().getTypeEnum();
				assertEquals(at, e.getValue()[0], e.getKey().getPositionX(), 30);
				assertEquals(at, e.getValue()[1], e.getKey().getPositionY(), 30);
			}
			if (level == 10) {
				// the motor turns the first gear; the gear joint turns the second one back
				GameObject[] gears = start.keySet().toArray(new GameObject[0]);
				assertTrue(Math.abs(gears[0].getAngle()) > 1);
				assertEquals(-gears[0].getAngle(), gears[1].getAngle(), 0.1);
			}
			phone.back();
			phone.back();
		}
	}

	/** A level given as the online ones are, with a game object whose body sets its t. */
	@Test
	public void aGameObjectsBodyMaySetItsT() {
		OnlineLevelInformation level = new OnlineLevelInformation();
		level.setTitle("Box");
		level.setXML("<level><chipmunkinit><gravity x=\"0\" y=\"-500\"/></chipmunkinit><gameobject type=\"0\">"
				+ "<gameobject_xmlid gameobject_xmlid=\"2\"/><body positionX=\"300\" positionY=\"240\" mass=\"1000\"><t t=\"0\"/>"
				+ "<static static=\"true\"/></body><box scalex=\"40\" scaley=\"40\" e=\"0.2\" u=\"0.65\"/><drawable texture_id=\"game02\">"
				+ "<quadsize quadsizex=\"40\" quadsizey=\"40\"/></drawable></gameobject></level>");
		GameView.setLevelData(level);
		GameHandler.changeView(ViewEnum.GAME);
		phone.frames(10);
		GameObject box = sskkWhitePages2.getGameObjectForID(Collections.list(sskkWhitePages2.getKeys()).get(0));
		assertEquals(300, box.getPositionX(), 1);
		assertEquals(240, box.getPositionY(), 1);
	}
}
