package sskk.pixelrain.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePreferencesTest {
	/** Levels 31 and 32, the last of a group, each have a bit of their own in the group's mask. */
	@Test
	public void skippingLevel31Or32MarksThatLevelAlone() {
		GamePreferences.initPreferences(RuntimeEnvironment.getApplication());
		GamePreferences.getLevelSkipped(1, 31);
		GamePreferences.setLevelSkipped(1, 31, true);
		assertTrue(GamePreferences.getLevelSkipped(1, 31));
		assertFalse(GamePreferences.getLevelSkipped(1, 32));
		GamePreferences.setLevelSkipped(1, 32, true);
		assertTrue(GamePreferences.getLevelSkipped(1, 32));
	}
}
