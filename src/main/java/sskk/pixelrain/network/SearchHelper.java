/*
 * Runs a blocking level search against the Search servlet and keeps the outcome in public fields.
 * executeSearch sends the keyword, match flags and paging values, and retries once when the first
 * reply has code -1. On code 200 it fills levels and totalCount from the JSON body. Any other
 * code, or any parse failure, sets error instead.
 */
package sskk.pixelrain.network;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sskk.lib.online.Request;
import sskk.lib.online.Response;
import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.online.SearchItem;

public class SearchHelper {
	public static final String TAG = "SearchHelper";
	
	/**
	 * Replaced only after a 200 reply, so when error is true this may still hold an earlier
	 * result, or null.
	 */
	public ArrayList<SearchItem> levels;
	public boolean error = false;
	public int totalCount = 0;
	
	public void executeSearch(String keyword, boolean exactMatch,
							  boolean searchInAuthor, 
							  boolean searchInTitle, 
							  boolean searchInDescription,
							  int limit, int offset) {
		
		// Remove the trailing space character  from the search word
		if (keyword != null && keyword.endsWith(" "))
			keyword = keyword.substring(0, keyword.length() - 1);
		
		// Only one trailing space is dropped above: "cat  " becomes "cat ". Each of the four flags
		// is sent as "1" or "0".
		Request req = new Request(OnlineManager.URL_SEARCH);
		req.addParameter("keyword", keyword);
		req.addParameter("match", (exactMatch ? "1" : "0"));
		req.addParameter("author", (searchInAuthor ? "1" : "0"));
		req.addParameter("title", (searchInTitle ? "1" : "0"));
		req.addParameter("desc", (searchInDescription ? "1" : "0"));
		
		req.addParameter("nb", "" + limit);
		req.addParameter("o", "" + offset);
		try 
		{
			Response response = OnlineManager.server.reqSync(req);
			
			int res = response.getCode();
			
			// A code of -1 triggers exactly one retry with the same request. If the retry also
			// returns -1, the else branch reports an error.
			if (res == -1)
			{
				response = OnlineManager.server.reqSync(req);
				res = response.getCode();
			}
			
			if (res == 200)
			{
				// Missing keys or wrong types throw JSONException. If that happens, totalCount may
				// already be updated and levels partly filled, while error still ends up true.
				JSONObject jsonLevels = new JSONObject(response.getBodyString());
				totalCount = jsonLevels.getInt("total_count");
				
				levels = new ArrayList<SearchItem>();
				JSONArray levelsData = jsonLevels.getJSONArray("levels");
				
				for (int i = 0; i < levelsData.length(); i++)
				{
					JSONObject levelData = levelsData.getJSONObject(i);
					
					SearchItem level = new SearchItem();
					level.id = levelData.getInt("id");
					level.author = levelData.getString("login");
					level.title = levelData.getString("title");
					level.description = levelData.getString("description");
					level.nbRating = levelData.getInt("vote_number");
					level.publishDate = levelData.getString("create_date");
					level.ratingFun = (float)levelData.getDouble("fun_avg");
					level.ratingHard = (float)levelData.getDouble("hard_avg");
					level.nbPlayed = levelData.getInt("dl_number");
					
					levels.add(level);
				}
				
				// Cleared here so that a success after an earlier failure resets the flag.
				error = false;
			}
			else
				throw new Exception("Request returned with error code " + res);
		} 
		catch (Exception e) 
		{
			// Any exception ends here, including the one thrown for a non-200 code.
			sskkAndroidLog.eLog(TAG, "Request error", e);
			error = true;
		}
	}
}
