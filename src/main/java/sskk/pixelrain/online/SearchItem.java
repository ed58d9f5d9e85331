package sskk.pixelrain.online;

import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;

public class SearchItem
{
	public int id = 0;
	public String publishDate = "";
	public String description = "";
	public String title = "";
	public String author = "";
	public float ratingHard = 0;
	public float ratingFun = 0;
	public int nbRating = 0;
	public int nbPlayed = 0;
	public boolean isMyLevel = false; 
	
	/**
	 * Return the title of the level.
	 * Attention if title is null or empty then it will return the default "no title" message
	 * @return String title
	 */
	public String getTitle()
	{
		// PixelRainActivity.staticThis is dereferenced here, so it must be set before any getter
		// that falls back to a string resource is called.
		return ((title != null) && !"".equals(title)) ? title : PixelRainActivity.staticThis.getString(R.string.searchitem_notitle);
	}
	
	/**
	 * Return the description of the level as it was typed by the level creator
	 * Attention if description is null or empty then it will return the default "no description" message
	 * @return String description
	 */
	public String getDescriptionString()
	{
		return ((description != null) && !"".equals(description)) ? description : PixelRainActivity.staticThis.getString(R.string.searchitem_nodescription);
	}
	
	/**
	 * Return the description of the level used to be be displayed to the user after a search.
	 * This description contain more information formated in a nice way.
	 */
	public String getDescription()
	{
		// Builds e.g. "date   by author   (N downloads, M ratings)". The rating part is added only
		// when nbPlayed > 0, so a level with ratings but no plays shows no rating count.
		StringBuilder buffer = new StringBuilder();
		//publishDate
		buffer.append(publishDate).append("   ");
		//author
		buffer.append(PixelRainActivity.staticThis.getString(R.string.searchitem_byauthor)).append(author).append("   ").append("(");
		//download
		switch (nbPlayed)
		{
			case 0 : buffer.append(PixelRainActivity.staticThis.getString(R.string.searchitem_nodownloadyet)); break;
			case 1 : buffer.append(PixelRainActivity.staticThis.getString(R.string.searchitem_1download)); break;
			// This also covers negative counts. The number is put directly before the resource
			// text, so any space must come from the string itself.
			default : buffer.append(nbPlayed + PixelRainActivity.staticThis.getString(R.string.searchitem_xdownloads));
		}
		//ratings
		if (nbPlayed > 0)
		{
			switch (nbRating)
			{
				case 0 : buffer.append(", " + PixelRainActivity.staticThis.getString(R.string.searchitem_noratingyet)); break;
				case 1 : buffer.append(", " + PixelRainActivity.staticThis.getString(R.string.searchitem_1rating)); break;
				default : buffer.append(", " + nbRating + PixelRainActivity.staticThis.getString(R.string.searchitem_xratings));
			}
		}
		buffer.append(")");
		
		return buffer.toString();
	}
}
