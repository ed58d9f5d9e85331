/*
 * Starts the game on the Phone device, clicks the dialog button btn_yes, and checks that the
 * analytics tracker recorded exactly three page views, in order: launch, licence opened, licence
 * agreed.
 */
package sskk.pixelrain.stat;

import static org.junit.Assert.assertEquals;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sskk.pixelrain.device.Phone;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
	@Test
	public void analyticsReceivesLaunchAndLicenceEvents() {
		Phone phone = new Phone();
		phone.start();
		phone.click("btn_yes");
		List<String> pages = new ArrayList<String>();
		// Only entries beginning "page /" are kept, so other tracked entries never change the
		// compared list.
		for (String t : GoogleAnalyticsTracker.getInstance().tracked)
			if (t.startsWith("page /"))
				pages.add(t);
		assertEquals("[page /pr/launch, page /eulav2/open, page /eulav2/agree]", pages.toString());
	}
}
