/*
 * SAX handler that builds a LevelMain from the main level XML. startDocument makes an empty group
 * list and each <group> start creates a LevelGroup. The groupName, groupNumber, file and image end
 * tags copy their text into it, and </group> adds it to the list. endDocument then wraps the list
 * in the LevelMain that getLevelMain returns. Groups only carry their names and file references
 * here; their level files are parsed later by openLevelGroup.
 */
package sskk.pixelrain.XML.levelmain;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import sskk.pixelrain.XML.levelgroup.LevelGroup;

public class XMLHandlerLevelMain extends DefaultHandler {

	private Context context = null;
	private List<LevelGroup> levelGroup;
	private LevelGroup currentlLevelGroup = null;

	private StringBuilder builder = new StringBuilder();
	private static final String TAG = "group";
	private static final String GROUPNAME = "groupName";
	private static final String GROUPNUMBER = "groupNumber";
	private static final String NAMEFILE = "file";
	private static final String IMAGE = "image";
	/**
	 * Stays null until endDocument runs, so getLevelMain returns null if the parse stops early.
	 */
	private LevelMain levelMain = null;

	public LevelMain getLevelMain() {
		return levelMain;
	}

	public void setLevelMain(LevelMain levelMain) {
		this.levelMain = levelMain;
	}

	public XMLHandlerLevelMain(Context context) {
		this.context = context;
	}

	private List<LevelGroup> getLevelGroup() {
		return levelGroup;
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
		String s = builder.toString().replaceAll("\n", "").replaceAll("\t", "");

		if (this.currentlLevelGroup != null) {
			if (localName.equalsIgnoreCase(GROUPNAME)) {
				currentlLevelGroup.setName(s);
			} else if (localName.equalsIgnoreCase(GROUPNUMBER)) {
				// Only newlines and tabs were removed above, so text such as "3 " with a trailing
				// space makes Integer.parseInt throw a NumberFormatException, which leaves the
				// parse unfinished.
				currentlLevelGroup.setLevelGroupNumber(Integer.parseInt(s));
			} else if (localName.equalsIgnoreCase(NAMEFILE)) {
				currentlLevelGroup.setLevelGroupRawNameFile(s);
			} else if (localName.equalsIgnoreCase(IMAGE)) {
				currentlLevelGroup.setLevelGroupImageName(s);
			} else if (localName.equalsIgnoreCase(TAG)) {
				levelGroup.add(currentlLevelGroup);
			}
			builder.setLength(0);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		this.levelMain = new LevelMain(this.levelGroup, this.context);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		levelGroup = new ArrayList<LevelGroup>();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG)) {
			this.currentlLevelGroup = new LevelGroup(context);
		}
	}

}
