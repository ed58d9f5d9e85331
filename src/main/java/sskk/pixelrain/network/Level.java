package sskk.pixelrain.network;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import sskk.lib.online.Request;
import sskk.pixelrain.Util.sskkAndroidLog;

public class Level {

	public static Request getLevelDataRequest(String levelID) {

		Request r = new Request(OnlineManager.URL_LEVEL);
		r.addParameter("id", levelID);

		return r;
	}

	public static OnlineLevelInformation parseString(String string) {
		return parseByte(string.getBytes());
	}

	public enum OnlineLevelTagEnum {

		ID("ID"), 
		AUTHOR("AUTHOR"), 
		TITLE("TITLE"), 
		DESCRIPTION("DESCRIPTION"), 
		HARD_AVERAGE("HARD_AVERAGE"), 
		FUN_AVERAGE("FUN_AVERAGE"), 
		HARD("HARD"), 
		FUN("FUN"), 
		NB_VOTES("NB_VOTES"), 
		NB_DOWNLOADS("NB_DOWNLOADS"), 
		XML("XML"), 
		NONE("");

		private final String name; 

		private OnlineLevelTagEnum(String s) {
			name = s;
		}

		public String getName() {
			return name;
		}

	}

	// Each tag line is followed by a line holding its value
	public static OnlineLevelInformation parseByte(byte[] bytes) {

		OnlineLevelInformation result = new OnlineLevelInformation();

		try {
			InputStream is = new ByteArrayInputStream(bytes);
			BufferedReader buf = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			String thisLine;
			OnlineLevelTagEnum olte = OnlineLevelTagEnum.NONE;
			while ((thisLine = buf.readLine()) != null) {
				sskkAndroidLog.dLog("Level parser", thisLine);

				try {
					olte = OnlineLevelTagEnum.valueOf(thisLine);
				} catch (Exception e) {
					continue;
				}

				thisLine = buf.readLine();

				switch (olte) {
				case AUTHOR: result.setAuthor(thisLine);
					break;
				case DESCRIPTION: result.setDescription(thisLine);
					break;
				case FUN: result.setMyFunRating(thisLine);
					break;
				case FUN_AVERAGE: result.setFun(thisLine);
					break;
				case HARD: result.setMyHardRating(thisLine);
					break;
				case HARD_AVERAGE: result.setHard(thisLine);
					break;
				case ID: result.setID(thisLine);
					break;
				case NB_DOWNLOADS: result.setNBDownload(thisLine);
					break;
				case TITLE: result.setTitle(thisLine);
					break;
				case NB_VOTES: result.setNBVotes(thisLine);
					break;
				case XML: result.setXML(thisLine);
					break;
				case NONE: break;
				}
			}
		} catch (Exception e) {
			sskkAndroidLog.eLog("Level parser", "Parsing error ", e);
		}

		return result;
	}

}
