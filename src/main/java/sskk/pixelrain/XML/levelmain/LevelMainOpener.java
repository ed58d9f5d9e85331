/*
 * Parses the main level file R.raw.levelmain into a LevelMain whose groups are filled in by
 * XMLHandlerLevelMain. initLevelMainOpener must run before openMainLevel, because the parse reads
 * resources through the static context that only the constructor sets.
 */
package sskk.pixelrain.XML.levelmain;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import sskk.pixelrain.framework.R;

public class LevelMainOpener {
	private static LevelMainOpener instance = null;

	private static Context context = null;

	private LevelMainOpener(Context context) {
		LevelMainOpener.context = context;
	}

	/**
	 * Creates the single instance on the first call only; later calls return that instance and
	 * keep the context from the first call.
	 */
	public static LevelMainOpener initLevelMainOpener(Context context) {
		if (LevelMainOpener.instance == null) {
			instance = new LevelMainOpener(context);
		}
		return instance;
	}

	public static LevelMainOpener getLevelMainOpener() {
		return instance;
	}

	public static LevelMain openMainLevel() throws Exception {
		return getParsedXML(R.raw.levelmain);
	}

	private static LevelMain getParsedXML(int id) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser sp;

		sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		XMLHandlerLevelMain myExampleHandler = new XMLHandlerLevelMain(context);
		xr.setContentHandler(myExampleHandler);
		InputStream in = context.getResources().openRawResource(id);
		try {
			xr.parse(new InputSource(in));
		} finally {
			in.close();
		}
		// Get our dataset from the handler
		return myExampleHandler.getLevelMain();
	}
}
