package sskk.pixelrain.network;

import sskk.lib.online.Request;

public class Rate
{
	/**
	 * Update the online rating of a level
	 * 
	 * @param levelId	the level to update
	 * @param hard	hard rating, 1-5 to update the rate. 0 or a negative number is not sent.
	 * @param fun	fun rating, 1-5 to update the rate. 0 or a negative number is not sent.
	 * 
	 * @return the request, pre-filled with the given parameters.
	 */
	public static Request getRatingRequest(String levelId, int hard, int fun)
	{
		Request result = new Request(OnlineManager.URL_RATE_LEVEL, "POST");
		result.addParameter("id", levelId);
		
		if (hard > 0)
			result.addParameter("hard", "" + hard);
		
		if (fun > 0)
			result.addParameter("fun", "" + fun);
		
		return result;
	}
}
