package sskk.pixelrain.XML.levelmain;

import android.content.Context;

import java.util.List;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.XML.levelgroup.LevelGroup;

/**
 * Holds the group list as parsed from the main level file. The groups are not opened at that
 * point.
 */
public class LevelMain {
	private List<LevelGroup> levelGroups;
	private Context context;

	public List<LevelGroup> getLevelGroups() {
		return levelGroups;
	}

	public void setLevelGroups(List<LevelGroup> levelGroups) {
		this.levelGroups = levelGroups;
	}

	public LevelMain(List<LevelGroup> levelGroups, Context context) {
		this.levelGroups = levelGroups;
		this.context = context;
	}

	/**
	 * Opens and prints every group, which parses each group file and then each level file. A
	 * failing group is logged and left out.
	 */
	@Override
	public String toString() {
		String s = "++++++\n";
		s += "Number of groups : " + this.levelGroups.size() + "\n";
		for (LevelGroup group : this.levelGroups) {
			try {
				group.openLevelGroup();
			} catch (Exception e) {
				sskkAndroidLog.eLog("PixelRain", 
						"error opening group level");
				continue;
			}
			s += group.toString();
		}
		return s += "++++++";
	}
}
