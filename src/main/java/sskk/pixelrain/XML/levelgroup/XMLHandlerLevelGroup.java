/*
 * SAX handler that turns a level-group XML file into a list of Level objects. startDocument makes
 * a fresh list and each <level> start creates a new Level. Each child end tag copies its text into
 * that Level, and the </level> end appends it to the list. LevelGroup reads that list back through
 * getLevels once the parse finishes.
 */
package sskk.pixelrain.XML.levelgroup;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.XML.leveldata.Level;

public class XMLHandlerLevelGroup extends DefaultHandler {

	private List<Level> levels;
	/**
	 * A text node may arrive in several characters calls, so pieces are appended here until an end
	 * tag clears them.
	 */
	private StringBuilder builder = new StringBuilder();
	private Level currentlLevel = null;
	private static final String TAG = "level";
	private static final String LEVELNAME = "levelName";
	private static final String LEVELNUMBER = "levelNumber";
	private static final String YOUTUBEIDTAG = "youtubeid";
	private static final String NAMEFILE = "file";
	private Context context;

	public XMLHandlerLevelGroup(Context context) {
		this.context = context;
	}

	public List<Level> getLevels() {
		return levels;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		// Only newlines and tabs are stripped, so "\n\t\t12\n\t" becomes "12", while spaces remain
		// and would make Integer.parseInt throw a NumberFormatException out of the parse.
		String s = builder.toString().replaceAll("\n", "").replaceAll("\t", "");
		sskkAndroidLog.eLog("PixelRain", s);
		// Tag names match ignoring case, and once a level exists the builder is cleared after
		// every end tag, so each child's text is whatever followed the previous end tag.
		if (this.currentlLevel != null) {
			if (localName.equalsIgnoreCase(LEVELNAME)) {
				currentlLevel.setLevelName(s);
			} else if (localName.equalsIgnoreCase(LEVELNUMBER)) {
				currentlLevel.setLevelNumber(Integer.parseInt(s));
			} else if (localName.equalsIgnoreCase(NAMEFILE)) {
				currentlLevel.setLevelRawNameFile(s);
			} else if (localName.equalsIgnoreCase(YOUTUBEIDTAG)) {
				currentlLevel.setYoutubeGuideId(s);
			} else if (localName.equalsIgnoreCase(TAG)) {
				levels.add(currentlLevel);
			}
			builder.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		levels = new ArrayList<Level>();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG)) {
			this.currentlLevel = new Level(context);
		}
	}
}
