/*
 * Carries one level fetched from the server. Metadata arrives as strings through setters, and the
 * raw level XML is kept until openLevel parses it into a LevelData. Callers set the XML, call
 * openLevel, then read getLevelData, which returns null before a parse succeeds. The numeric
 * getters convert the stored strings on each call, and some fall back to 0 or -1 on bad input. The
 * LevelInterface members that only apply to local levels return fixed values.
 */
package sskk.pixelrain.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xml.sax.InputSource;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.XML.leveldata.LevelData;
import sskk.pixelrain.XML.leveldata.LevelInterface;
import sskk.pixelrain.XML.leveldata.XMLHandlerLevel;

public class OnlineLevelInformation implements LevelInterface{
	/*
	 * This takes XML and some other information about level form the server.
	 */
	private String ID, XML, title, author, description, fun, hard, NBDowmloads, NBVotes;
	/**
	 * These may be null; getFunMyRating and getHardMyRating map null to 0.
	 */
	private String myFunRating, myHardRating;
	/**
	 * Null until openLevel parses the XML or checkValidity creates an empty instance.
	 */
	private LevelData levelData;
	/**
	 * Flags set by callers; within this class they are read only by their getters.
	 */
	private boolean draft = false;
	private boolean searchLevel = false;
	
	public String getTitle() { return title; }
	public String getDescription() { return description; }
	public String getAuthor() { return author;}

	
    String hardcodedXML = "<?xml version=\"1.0\"?><!DOCTYPE note SYSTEM \"leveldtd.dtd\"><level><chipmunkinit><iteration iteration =\"30\"/><gravity x=\"0.0\" y=\"-500\"/><staticHash staticHashDim=\"20\" staticHashCount=\"999\"/><activeHash activeHashDim=\"20\" " +
    		"activeHashCount=\"998\"/><worldbb left=\"-2\" right=\"-2\" bottom=\"-2\" top=\"-1\"/><afterFingerDrop afterFingerDrop=\"5.0\"/><afterSkyDrop afterSkyDrop=\"5.0\"/></chipmunkinit><bar2div positionX=\"275.0\" positionY=\"303.0\" sizeX=\"-1\" sizeY=\"-1\"></bar2div><block positionX=\"467.0\" positionY=\"356.0\" size=\"-1\"></block><ground radius=\"-1\"><groundpoint X=\"164.0\" Y=\"122.0\"/><groundpoint X=\"667.0\" Y=\"22.0\"/></ground><coin positionX=\"214.0\" positionY=\"122.0\" size=\"-1\"></coin></level>";

	public void setXML(String xml)
	{
		XML = xml;
	}

	public void setAuthor(String author) { this.author = author;} 
	public void setDescription(String description){this.description = description;}
	public void setFun(String fun) { this.fun = fun;}
	public void setHard(String hard) { this.hard = hard;}
	// i don't care if it is null.
	public void setMyFunRating(String myFunRating) { this.myFunRating = myFunRating;}
	public void setMyHardRating(String myHardRating) {this.myHardRating = myHardRating;}
	public void setID(String ID) { this.ID = ID; }
	public void setNBDownload(String nbDownload) { this.NBDowmloads = nbDownload; }
	public void setNBVotes(String nbVotes) { this.NBVotes = nbVotes; }

	public void setTitle(String title){
		this.title = title;
	}
	public boolean isSearchLevel() {
		return searchLevel;
	}

	public void setSearchLevel(boolean searchLevel) {
		this.searchLevel = searchLevel;
	}
	
	@Override
	public LevelData getLevelData() {
		return levelData;
	}

	@Override
	public OnlineLevelInformation openLevel() throws Exception{
		// With no XML, levelData is left unchanged, so a level that never received XML keeps
		// returning null from getLevelData. Returning this lets callers chain the open with other
		// calls.
		if (XML != null) {
			sskkAndroidLog.vLog("PixelRain", "parsing XML");
			getParsedXML(XML);
		}
		else
		{
				sskkAndroidLog.dLog("PixelRain", "XML is null");
		}
		return this;
	}
	
	private void getParsedXML(String xml) throws Exception{
		InputSource is = new InputSource(new StringReader(xml));
		// Parse errors are not caught here; they propagate to openLevel's caller as exceptions.
		levelData = XMLHandlerLevel.parseThis(is);
	}
	
	/**
	 * Converts text to a UTF-8 byte stream. The inner block reads every byte into a buffer to log
	 * the content, then reset() moves the stream back to its start, because a
	 * ByteArrayInputStream's default mark is 0, so the caller still gets the full text. If the
	 * UTF-8 encoding fails, null is returned.
	 */
	public static InputStream StringToStream(String text){
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(text.getBytes("UTF-8"));
			{
				byte[] buf = new byte[is.available()];
				is.read(buf);
				String contents = new String(buf);
				sskkAndroidLog.eLog("PixelRain", "content " + contents);
				is.reset();
			}
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (Exception ex){
			sskkAndroidLog.eLog("PixelRain", "failed again");
		}
		return is;
	}

	@Override
	public String toString(){
		String text = "";
		text = "author : " + author;
		
		text += "\ndescription : " + description;
		text += "\nfun : " + fun;
		text += "\nhard : " + hard;
		text += "\nID : " + ID;
		text += "\nNBDownloads : " + NBDowmloads;
		text += "\nNBVotes : " + NBVotes;
		text += "\nTitle : " + title;
		text += "\nXML : "+XML;
		// Object's default toString, the class name and hash, is put before the field dump.
		text =super.toString() + "\n" + text;
		return text;
	}
	public String getID() {
		return ID;
	}
	/**
	 * Online levels have no seed, display number or raw resource file, so these LevelInterface
	 * methods return 0, 0 and null.
	 */
	@Override
	public long getSeedValue() {
		return 0;
	}
	@Override
	public int getNumLevelDisplay() {
		return 0;
	}
	@Override
	public String getLevelRawNameFile() {
		return null;
	}
	
	/**
	 * Check the XML as loaded from the server. Returns true if it is correct, false otherwise.
	 */
	public boolean checkValidity()
	{
		// If the XML has not been parsed, validity is checked on a fresh empty LevelData instead
		// of failing on null. That empty instance is then kept in levelData.
		if (levelData == null)
			levelData = new LevelData();
		
		return levelData.checkValidity();
	}
	public void setDraft(boolean draft){
		this.draft = draft;
	}

	public boolean isDraft() {
		return draft;
	}
	public float getFun(){
		// Throws NumberFormatException on non-numeric text and NullPointerException if fun was
		// never set.
		return Float.parseFloat(this.fun);
	}
	
	/**
	 * Returns 0 for a null or non-integer rating: "4" gives 4, while "4.5" or "" gives 0.
	 */
	public int getFunMyRating(){
		if (myFunRating == null)
			return 0;
		else
		{
			try
			{
				return Integer.parseInt(myFunRating);
			}
			catch (NumberFormatException nfe)
			{
				return 0;
			}
		}
	}
	
	public int getHardMyRating(){
		if (myHardRating == null)
			return 0;
		else
		{
			try
			{
				return Integer.parseInt(myHardRating);
			}
			catch (NumberFormatException nfe)
			{
				return 0;
			}
		}
	}

	public float getDiff() {
		// Follows the same parsing rules as getFun, applied to the hard rating.
		return Float.parseFloat(this.hard);
	}
	
	public int getIdInt()
	{
		int res;
				
		try
		{
			// Parses decimal text: "12" gives 12, while null or text such as "12a" throws and is
			// mapped to -1.
			res = new Integer(ID);
		}
		catch (Exception e)
		{
			sskkAndroidLog.eLog("OnlineLevelInformation", "Cannot parse ID as an integer: " + (ID != null ? ID : "null"), e);
			res = -1;
		}
		
		return res;
	}
}
