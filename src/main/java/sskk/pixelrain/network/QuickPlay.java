package sskk.pixelrain.network;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import sskk.lib.online.Request;
import sskk.pixelrain.Util.sskkAndroidLog;

public class QuickPlay
{
	public static final String TAG = "QuickPlay";
	
	/**
	 * Produce a request object to be send to the server, requesting a list of level IDs matching the given offset.
	 * 
	 * @param number	the number of levels requested in one go.
	 * @param offset	the offset.
	 * @param h1	sent as "1" if set, "0" otherwise.
	 * @param h2	sent as "1" if set, "0" otherwise.
	 * @param h3	sent as "1" if set, "0" otherwise.
	 * @param h4	sent as "1" if set, "0" otherwise.
	 * @param h5	sent as "1" if set, "0" otherwise.
	 * 
	 * @return	the request object. It is not sent and an onComplete callback is not put. This should be done before sending the request.
	 */
	public static Request getQuickPlayRequest(int number, int offset, boolean h1, boolean h2, boolean h3, boolean h4, boolean h5)
	{
		Request result = new Request(OnlineManager.URL_QUICK_PLAY, "POST");
		
		result.addParameter("nb", "" + number)
				.addParameter("o", "" + offset)
				.addParameter("h1", (h1 ? "1" : "0"))
				.addParameter("h2", (h2 ? "1" : "0"))
				.addParameter("h3", (h3 ? "1" : "0"))
				.addParameter("h4", (h4 ? "1" : "0"))
				.addParameter("h5", (h5 ? "1" : "0"));
		
		return result;
	}
	
	/**
	 * Get the list of level IDs in a Integer ArrayList.
	 * 
	 * @param source	the body content of the request response.
	 */
	public static ArrayList<Integer> parseLevelIDList(byte[] source)
	{
		ArrayList<Integer> result = new ArrayList<Integer>();
		
		try
		{
			InputStream is = new ByteArrayInputStream(source);
			DataInputStream in = new DataInputStream(is);
			
			int nbLevels = in.readInt();
			sskkAndroidLog.dLog(TAG, "Got " + nbLevels + " ids");
			
			for (int i = 0; i < nbLevels; i++)
			{
				int value = in.readInt();
				sskkAndroidLog.dLog(TAG, "Level " + value);
				result.add(value);
			}
		}
		catch (Exception e)
		{
			sskkAndroidLog.eLog(TAG, "Error parsing ID list", e);
		}
		return result;
	}	
}
