package sskk.pixelrain.online;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sskk.pixelrain.device.Phone;
import sskk.pixelrain.stubserver.StubServer;

/**
 * Starts the stand-in server on a free loopback port, points the game at it and opens the groups.
 * Screen positions, y from the top: online group 538,254. Online screen: play 320,233; easy
 * 96,334; hard 272,334; login 712,77; search 712,226; draft 712,374. Rating view: star k (1-5) of
 * fun at 330+70k,137 and of difficulty at 330+70k,213; won: next 400,343; lost: skip 267,343.
 * Draft view: retry 200,343; publish 400,343; reload 600,343. Each stand-in level has one piece,
 * at 60,180 in the side bar, and is won by dropping it over the well at 460,200.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnlineSession {
	protected final Phone phone = new Phone();
	protected StubServer stub;

	@Before
	public void openGroups() throws Exception {
		stub = new StubServer(data());
		stub.start(0);
		System.setProperty("pixelrain.server", stub.getRootUrl());
		phone.start();
		phone.click("btn_yes");
		phone.tap(400, 480 - 193);
	}

	@After
	public void stopServer() {
		stub.stop();
		System.clearProperty("pixelrain.server");
	}

	protected File data() throws Exception {
		return new File("stubs/server/data");
	}

	protected void logIn(String name, String password) {
		phone.tap(712, 77);
		phone.type("LoginEdit", name);
		phone.type("PasswordEdit", password);
		phone.click("LoginButton");
	}

	/** Drops the level's piece over the treasure's well or beside it, and waits for the result. */
	protected void play(boolean win) {
		phone.drag(60, 180, win ? 460 : 250, 200);
		phone.frames(600);
	}

	protected static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
