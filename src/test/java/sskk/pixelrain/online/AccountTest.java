/*
 * Account tests built on OnlineSession, which supplies phone, stub, text and logIn. Each test
 * starts from the screen the @Before tap opens, works dialogs through widget ids and the tap
 * coordinates, and then checks the toasts and alerts in the screen dump as well as Login and
 * GamePreferences state. The later tests restart the phone so that only the saved name and
 * password carry over.
 */
package sskk.pixelrain.online;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.network.Login;

/** Accounts, from the online screen's login button (712,77). */
public class AccountTest extends OnlineSession {
	@Before
	public void openOnlineScreen() {
		phone.tap(538, 254);
	}

	@Test
	public void createAccountFromTheLoginDialog() {
		phone.tap(712, 77);
		phone.type("createEdit", "bob");
		// The stub already knows bob, whom a later test logs in as, so the first name is refused.
		phone.click("CreateButton");
		assertThat(phone.screen(), containsString("toast: " + text(R.string.toast_UserNameTake)));
		phone.type("createEdit", "erin");
		phone.click("CreateButton");
		phone.type("PasswordEdit", "erin1");
		phone.type("PasswordConfEdit", "erin2");
		// A mismatch is reported first. The three-letter "eri" is then too short, and the
		// five-letter "erin1" passes.
		phone.click("Button01");
		assertThat(phone.screen(), containsString("toast: " + text(R.string.toast_registration_passwords_not_matching)));
		phone.type("PasswordEdit", "eri");
		phone.type("PasswordConfEdit", "eri");
		phone.click("Button01");
		assertThat(phone.screen(), containsString("toast: " + text(R.string.toast_registration_password_too_short)));
		phone.type("PasswordEdit", "erin1");
		phone.type("PasswordConfEdit", "erin1");
		phone.click("Button01");
		String screen = phone.screen();
		assertThat(screen, containsString("alertTitle: " + text(R.string.dialog_pwdemail_createdwarning_title)));
		assertThat(screen, containsString("toast: " + text(R.string.toast_loggedin)));
		assertTrue(Login.isLoggedIn());
		// Joined into one string, so name, password and credentials flag are compared in a single
		// assertion.
		assertEquals("erin:erin1:true", GamePreferences.getUsername() + ":" + GamePreferences.getPassword() + ":" + GamePreferences.getCredentialsOk());
	}

	@Test
	public void logInFailsWithAWrongPasswordThenLogsInAndOut() {
		logIn("bob", "bobby2");
		assertThat(phone.screen(), containsString("toast: " + text(R.string.toast_loggedinfailed)));
		assertFalse(Login.isLoggedIn());
		logIn("bob", "bobby1");
		assertThat(phone.screen(), containsString("online: logged in as bob"));
		// The same button logs out once logged in, and this also clears the saved credentials
		// flag.
		phone.tap(712, 77);
		assertThat(phone.screen(), containsString("toast: " + text(R.string.toast_LoggedOut)));
		assertFalse(Login.isLoggedIn());
		assertFalse(GamePreferences.getCredentialsOk());
	}

	@Test
	public void savedCredentialsLogInByThemselvesAndCollectGrantedCredits() {
		logIn("carol", "carol1");
		// Credits granted on the server side are collected on the next visit to the online screen.
		stub.grantCredits("carol", 50);
		phone.restart();
		phone.tap(400, 480 - 193);
		phone.tap(538, 254);
		String screen = phone.screen();
		assertThat(screen, containsString("online: logged in as carol"));
		assertThat(screen, containsString("alertTitle: " + text(R.string.message_gotextracredits_title)));
		assertThat(screen, containsString("coins: 50"));
	}

	/** A new start knows only the saved name and password; the GL thread enters the online screen. */
	@Test
	public void savedCredentialsLogInWhenTheGLThreadEntersTheOnlineScreen() throws Exception {
		logIn("carol", "carol1");
		phone.restart();
		phone.tap(400, 480 - 193);
		// Clears the in-memory login state, so that only the saved name and password remain.
		Login.setLoggedIn(false);
		// Joined before the tap, so the view change on another thread has finished.
		Thread gl = new Thread(() -> GameHandler.changeView(ViewEnum.QUICKSTART));
		gl.start();
		gl.join();
		phone.tap(400, 5);
		assertThat(phone.screen(), containsString("online: logged in as carol"));
	}

	@Test
	public void silentLoginWithSavedCredentialsLogsIn() throws Exception {
		logIn("carol", "carol1");
		phone.restart();
		Login.setLoggedIn(false);
		Login.silentLogin();
		// Waits for the online thread to end, so the login result is in before the assert; with no
		// such thread, nothing is waited for.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("PixelRain Online Thread"))
				t.join();
		assertTrue(Login.isLoggedIn());
	}
}
