/*
 * Checks that resources load under Robolectric: the main layout with its custom GL view and
 * VideoView, a string, a raw level looked up by name, and a font asset. The second test compares
 * every pin in public.xml with the generated R constants.
 */
package sskk.pixelrain.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.VideoView;

import sskk.pixelrain.opengl.GLSurfaceViewChipmunk;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void layoutStringLevelAndFontLoad() throws Exception {
		Context context = RuntimeEnvironment.getApplication();

		View main = LayoutInflater.from(context).inflate(R.layout.main, null);
		assertTrue(main.findViewById(R.id.composed) instanceof GLSurfaceViewChipmunk);
		assertTrue(main.findViewById(R.id.video) instanceof VideoView);

		assertTrue(context.getString(R.string.layout_info_version).contains("ZZZ"));

		// The lookup by name must give the same id as the generated constant.
		int levelId = context.getResources().getIdentifier("group1level01", "raw", "sskk.pixelrain.framework");
		assertEquals(R.raw.group1level01, levelId);
		InputStream in = context.getResources().openRawResource(levelId);
		// The "\\A" delimiter makes the whole stream one token; a "<" shows markup content.
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<"));
		in.close();

		assertNotNull(Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf"));
	}

	@Test
	public void generatedIdsKeepTheFirstCommitValues() throws Exception {
		// The relative path is resolved against the working directory of the test run.
		NodeList pins = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/res/values/public.xml")).getElementsByTagName("public");
		// The exact count fails the test when a pin is added or removed.
		assertEquals(430, pins.getLength());
		for (int i = 0; i < pins.getLength(); i++) {
			Element pin = (Element) pins.item(i);
			// Integer.decode accepts the hex form; getInt(null) reads the static field of the
			// nested R class.
			Class<?> type = Class.forName("sskk.pixelrain.framework.R$" + pin.getAttribute("type"));
			assertEquals(pin.getAttribute("name"), Integer.decode(pin.getAttribute("id")).intValue(),
					type.getField(pin.getAttribute("name")).getInt(null));
		}
	}
}
