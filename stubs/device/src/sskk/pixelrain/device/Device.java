/*
 * Command line of the device stand-in (test scope), started by stubs/device/start. It starts the
 * game on Phone and reads commands from standard input, one a line; after each it prints what the
 * screen shows. Robolectric needs a JUnit runner, so main runs this class's single test, which
 * holds the session.
 */
package sskk.pixelrain.device;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Device {
	private static final String HELP = "commands: tap X Y | drag X1 Y1 X2 Y2 | hold X1 Y1 X2 Y2 | release | frames N | back | menu | pause | resume"
			+ " | click NAME | type NAME TEXT | row N | restart | quit";

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Device.class);
		for (Failure f : result.getFailures())
			System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		Phone phone = new Phone();
		phone.start();
		System.out.println(phone.screen());
		for (String line; !phone.closed() && (line = in.readLine()) != null;) {
			line = line.trim();
			String[] w = line.split("\\s+");
			if (line.isEmpty())
				continue;
			System.out.println("> " + line);
			try {
				switch (w[0]) {
				case "tap": phone.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "drag": phone.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
				case "hold": phone.hold(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
				case "release": phone.release(); break;
				case "frames": phone.frames(Integer.parseInt(w[1])); break;
				case "back": phone.back(); break;
				case "menu": phone.menu(); break;
				case "pause": phone.pause(); break;
				case "resume": phone.resume(); break;
				case "click": phone.click(line.substring(5).trim()); break;
				case "type": phone.type(w[1], line.substring(line.indexOf(w[1], 4) + w[1].length()).trim()); break;
				case "row": phone.row(Integer.parseInt(w[1])); break;
				case "restart": phone.restart(); break;
				case "quit": phone.quit(); break;
				default: System.out.println(HELP); continue;
				}
			} catch (NumberFormatException | IndexOutOfBoundsException e) {
				System.out.println(HELP);
				continue;
			} catch (IllegalArgumentException e) {
				System.out.println(e.getMessage());
			}
			System.out.println(phone.screen());
		}
		phone.quit();
	}
}
