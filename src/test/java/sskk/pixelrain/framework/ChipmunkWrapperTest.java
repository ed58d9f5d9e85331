/*
 * Robolectric tests that drive the native physics through ChipmunkWrapper. Each test builds a
 * world with newLevel, adds game objects through their data, steps update directly, and checks
 * positions, the sskkWhitePages2 registry and GameView's static state. GameView.draw is never
 * called, so its countdowns are set here but never decremented. newLevel purges the registry
 * first, because that registry and GameView's fields are static and outlive a test.
 */
package sskk.pixelrain.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sskk.pixelrain.Util.sskkWhitePages2;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.game.levels.ChipmunkInit;
import sskk.pixelrain.game.levels.gameobjects.BlockData;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.game.levels.gameobjects.Ground;
import sskk.pixelrain.game.levels.gameobjects.HexaData;
import sskk.pixelrain.game.levels.gameobjects.ObjectData;
import sskk.pixelrain.game.levels.gameobjects.Treasure;
import sskk.pixelrain.game.levels.gameobjects.TreasureCoinData;
import sskk.pixelrain.opengl.views.game.ChipmunkView;
import sskk.pixelrain.opengl.views.game.GameView;

/** The native physics (libChipmunk.so) as the game drives it: ChipmunkInit, game objects, update. */
@RunWith(RobolectricTestRunner.class)
public class ChipmunkWrapperTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own wrapper.
	 */
	private final ChipmunkWrapper chipmunk = new ChipmunkWrapper();

	/** A fresh world with gravity, as LevelData.generateLevel builds it, with a ground at y 20. */
	private void newLevel(float left, float right, float bottom, float top) {
		ChipmunkInit init = new ChipmunkInit();
		init.getSpace().gravity = new cpVect(0, -500);
		init.setWorldBB(left, right, bottom, top);
		// Purged before generateLevel, so IDs left by an earlier test are not found.
		sskkWhitePages2.purgeHash();
		init.generateLevel(chipmunk);
		add(new Ground(10).addPoint(new cpVect(0, 20)).addPoint(new cpVect(680, 20)));
	}

	/**
	 * generateObject may produce several objects; all of them are added, and the first is
	 * returned.
	 */
	private GameObject add(ObjectData data) {
		List<GameObject> objects = new ArrayList<GameObject>();
		data.generateObject(objects);
		for (GameObject o : objects) {
			o.addObjectToChipmunk();
		}
		return objects.get(0);
	}

	private void run(int frames) {
		for (int i = 0; i < frames; i++) {
			// The loop index is passed as the frame count, at speed 1.
			chipmunk.update(i, 1.0f);
		}
	}

	@Test
	public void blockFallsAndLandsOnTheGround() {
		newLevel(-2, -2, -2, -2);
		GameObject block = add(new BlockData(new cpVect(100, 300), -1));

		run(120);

		// ground box 15.625 thick around y 20, block 48 high
		assertEquals(20 + 7.8125f + 24, block.getPositionY(), 1.5f);
		assertEquals(100, block.getPositionX(), 1);
	}

	@Test
	public void hexaHittingATreasureLosesIt() {
		newLevel(-2, -2, -2, -2);
		// Fresh list and triggers, so whatever the loss adds and sets comes from this test alone.
		GameView.animation = new ArrayList<Treasure>();
		GameView.resetAllTriggers();
		GameObject treasure = add(new TreasureCoinData(new cpVect(300, 60)));
		// The treasure settles for 30 frames before the hexa drops onto it from y 200.
		run(30);
		add(new HexaData(new cpVect(300, 200)));

		run(90);

		assertTrue(GameView.animation.contains(treasure));
		// 60 frames, still undecremented because only GameView.draw counts it down.
		assertEquals(60, GameView.triggerViewChange);
		// A null position means the shape is gone from the native space.
		assertNull(ChipmunkWrapper.getObjectPosition(treasure.getID()));
	}

	@Test
	public void objectLeavingTheWorldIsRemoved() {
		// no top: objects above the view stay in the world
		newLevel(0, 680, 0, -1);
		GameObject high = add(new BlockData(new cpVect(300, 2000), -1));
		GameObject runner = new BlockData(new cpVect(640, 60), -1).generateGameObject();
		// Set before addObjectToChipmunk. At 600 units per second from x 640, it passes the right
		// bound of 680 well within 30 frames.
		runner.setInitialSpeed(600, 0);
		runner.addObjectToChipmunk();

		run(30);

		assertNull(sskkWhitePages2.getGameObjectForID(runner.getID()));
		assertNull(ChipmunkWrapper.getObjectPosition(runner.getID()));
		assertNotNull(sskkWhitePages2.getGameObjectForID(high.getID()));
	}

	@Test
	public void fingerDropReportsOverlap() {
		newLevel(-2, -2, -2, -2);
		add(new BlockData(new cpVect(100, 60), -1));
		// Generated but not added to the space; it enters only as the finger drop.
		GameObject drop = new BlockData(new cpVect(0, 0), -1).generateGameObject();
		ChipmunkView.setFingerDrop(drop);
		ChipmunkWrapper.spaceSetFingerDrop(drop.getBody(), drop.getShape());

		// The block at (100, 60) is 48 high, so a drop 20 units away overlaps it.
		drop.setPositon(120, 80);
		ChipmunkView.isOverlaping();
		assertTrue(ChipmunkView.fingerDropIsOverlaping);

		drop.setPositon(400, 300);
		ChipmunkView.isOverlaping();
		assertFalse(ChipmunkView.fingerDropIsOverlaping);

		// Cleared, because the finger drop is static and would reach later tests.
		ChipmunkWrapper.spaceRemoveFingerDrop();
		ChipmunkView.setFingerDrop(null);
	}
}
