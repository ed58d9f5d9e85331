/*
 * Drives a first start through the Phone harness. Accepting the licence stores
 * SimpleEula.EULA_KEY, and a restart then shows no dialog. Declining closes the app.
 */
package sskk.pixelrain.framework;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sskk.pixelrain.device.Phone;

/** The licence (EULA) dialog of the first start. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	private final Phone phone = new Phone();

	@Test
	public void acceptedLicenceIsStoredAndNotShownAgain() {
		phone.start();
		String first = phone.screen();
		assertThat(first, containsString("button btn_yes"));
		// A tap where Play lies must leave the screen unchanged while the dialog is up.
		phone.tap(400, 287);
		assertEquals("the dialog takes the tap on Play under it", first, phone.screen());
		phone.click("btn_yes");
		assertThat(phone.screen(), not(containsString("dialog:")));
		// The default of false makes a missing key fail the check.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean(SimpleEula.EULA_KEY, false));
		// After a restart, only the stored flag can keep the dialog away.
		phone.restart();
		assertThat(phone.screen(), not(containsString("dialog:")));
	}

	@Test
	public void declinedLicenceClosesTheApp() {
		phone.start();
		phone.click("btn_no");
		assertTrue(phone.closed());
	}
}
