/*
 * Holds one level group's metadata and loads its levels from a raw XML resource. A caller sets the
 * raw file name first, as XMLHandlerLevelMain does, then calls openLevelGroup. That call resolves
 * the name to a resource id and runs a SAX parse through XMLHandlerLevelGroup, whose list becomes
 * this group's levels. toString relies on that order, because it reads the level list and opens
 * every level in it.
 */
package sskk.pixelrain.XML.levelgroup;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.XML.leveldata.Level;

public class LevelGroup {
	private String name = null;
	private int levelGroupNumber = 0;
	private String levelGroupRawNameFile = null;
	private String levelGroupImageName = null;
	private boolean checked = false;
	/**
	 * Stays null until openLevelGroup finds and parses the resource, or until setLevels is called.
	 */
	private List<Level> levels;
	private Context context;
	private boolean locked;

	public String getLevelGroupImageName() {
		return levelGroupImageName;
	}

	public void setLevelGroupImageName(String levelGroupImageName) {
		this.levelGroupImageName = levelGroupImageName;
	}

	public List<Level> getLevels() {
		return levels;
	}

	public void setLevels(List<Level> levels) {
		this.levels = levels;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevelGroupNumber() {
		return levelGroupNumber;
	}

	public void setLevelGroupNumber(int levelGroupNumber) {
		this.levelGroupNumber = levelGroupNumber;
	}

	public String getLevelGroupRawNameFile() {
		return levelGroupRawNameFile;
	}

	public void setLevelGroupRawNameFile(String levelGroupRawNameFile) {
		this.levelGroupRawNameFile = levelGroupRawNameFile;
	}

	public LevelGroup(Context context) {
		this.context = context;
	}

	/**
	 * getIdentifier looks up levelGroupRawNameFile as a raw resource in the
	 * sskk.pixelrain.framework package and returns 0 when there is none; in that case the miss is
	 * only logged and the group comes back with its levels untouched. Returns this so calls can be
	 * chained.
	 */
	public LevelGroup openLevelGroup() throws Exception {
		int id = context.getResources().getIdentifier(this.levelGroupRawNameFile,
				"raw", "sskk.pixelrain.framework");
		if (id != 0) {
			getParsedXML(id);
		} else {
			sskkAndroidLog.eLog("PixelRain", "didn't find the ressource Level Group "
					+ levelGroupRawNameFile);
		}
		return this;
	}

	private void getParsedXML(int id) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill in localName, which is the value
		// XMLHandlerLevelGroup compares against its tag names.
		spf.setNamespaceAware(true);
		SAXParser sp;

		sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		XMLHandlerLevelGroup myExampleHandler = new XMLHandlerLevelGroup(
				context);
		xr.setContentHandler(myExampleHandler);
		InputStream in = context.getResources().openRawResource(id);
		// The stream is closed even when parsing throws, and levels is replaced only after a
		// complete parse.
		try {
			xr.parse(new InputSource(in));
			levels = myExampleHandler.getLevels();
		} finally {
			in.close();
		}
	}

	@Override
	public String toString() {
		String s = "\t------\n";
		s += "\tgroup number : " + this.levelGroupNumber + "\n";
		s += "\tgroup name : " + this.name + "\n";
		s += "\tgroup image : " + this.levelGroupImageName + "\n";
		s += "\tgroup rawlevels : " + this.levelGroupRawNameFile + "\n";
		s += "\tgroup numLevels : " + this.levels.size() + "\n";
		// Each level is opened before it is printed, so printing a group parses every level file;
		// a level that fails to open is logged and still printed in whatever state it has.
		for (Level level : levels) {
			try {
				level.openLevel();
			} catch (Exception e) {
				sskkAndroidLog.eLog("PixelRain", "error while loading level "
						+ this.levelGroupRawNameFile);
			}
			s += level.toString();
		}
		s += "\t------\n";
		return s;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean b) {
		this.checked = b;
	}
	
	public void setLocked(boolean b) {
		this.locked = b;
	}
	
	public boolean isLocked() {
		return locked;
	}
}
