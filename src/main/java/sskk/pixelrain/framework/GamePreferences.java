/*
 * Keeps game settings and progress in one private SharedPreferences store, reached through static
 * getters and setters. initPreferences must run first, because it sets the shared pref and editor
 * fields that every other method reads. Until then getters return fixed fallbacks and setters do
 * nothing, except getPassword, getUsername, getCredentialsOk and setCredentialsOk, which use the
 * fields directly. Each setter puts its value through the single editor and commits at once
 * through save. Skipped levels are kept as two long bitmasks, one bit per level, cached in static
 * fields that are loaded on first read and changed in place on write.
 */
package sskk.pixelrain.framework;

import android.content.Context;
import android.content.SharedPreferences;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.opengl.views.game.GroupsViewGL;
import sskk.pixelrain.opengl.views.game.QuickStartGL;

public class GamePreferences {
	/**
	 * Name of the SharedPreferences file that initPreferences opens in MODE_PRIVATE.
	 */
	public static final String PREFERENCES_ID = "sskk.pixelrain.framework";
	private final static String MAIN_STRING = "main";
	private static final String COUNT_CREDITS_LABEL = "countCredits";
	private static final String LEVELS_SKIPPED_GROUP1_LABEL = "levels_skipped_group_1";
	private static final String LEVELS_SKIPPED_GROUP2_LABEL = "levels_skipped_group_2";
	private static final String APP_VERSION_LABEL = "appVersion";
	public static final int APP_VERSION_DEFAULT_VALUE = -1;
	private static final String ONLINE_DIFFICULTY_LABEL = "onlineDifficulty";
	private static final String SOUND_PARAMETER_LABEL = "soundParameter";

	private static final int DEFAULT_VALUE = 0;
	public static final int COUNT_CREDITS_REQUIRED_MODE_SLOW = 10;
	public static final int COUNT_CREDITS_REQUIRED_MODE_SLUG = 20;
	public static final int COUNT_CREDITS_REQUIRED_MODE_EXTRABLOCK = 20;
	/**
	 * Twice the extra-block cost: 20 * 2 = 40 credits.
	 */
	public static final int COUNT_CREDITS_REQUIRED_MODE_SEVERALEXTRABLOCKS = COUNT_CREDITS_REQUIRED_MODE_EXTRABLOCK*2;
	public static final int COUNT_CREDITS_EARNED_PER_LEVEL_UNLOCKED = 20;
	public static final int COUNT_CREDITS_EARNED_PER_GROUP = 200;	
	public static final int COUNT_CREDITS_REQUIRED_TO_SKIP_A_LEVEL = 90;
	/**
	 * A stored credit count equal to this means none was ever saved, and CheckGamePreferences then
	 * seeds the count.
	 */
	public static final int COUNT_CREDITS_DEFAULT_VALUE = -1;
	/**
	 * Returned by getGameCountCredits in place of the stored count while AppSettings.EnableCoins
	 * is false.
	 */
	public final static int CREDITS_COINS_DISABLED = 999999999;
	/**
	 * Cached bitmask, where -1 means it has not been read yet; setLevelSkipped does nothing while
	 * either cache still holds -1.
	 */
	private static long levelsSkippedGroup1 = -1;
	private static long levelsSkippedGroup2 = -1;
	private static SharedPreferences pref = null;
	private static SharedPreferences.Editor editor = null;
	public static final String NAME = "name";
	public static final String NAME_DEFAULT = "";
	
	public static final String PASS = "pass";
	public static final String PASS_DEFAULT = "";
	public static final long MS_IN_DAY = 1000*60*60*24;
	
	private GamePreferences(Context mainActivity) {
		initPreferences(mainActivity);
	}

	/**
	 * Seeds credits only when getGameCountCredits returns -1: for example 5 unlocked levels give 5
	 * * 20 = 100 credits, which are saved and passed to the shared display label. With coins
	 * disabled (999999999) or before initPreferences (0) nothing happens.
	 */
	public static void CheckGamePreferences(){
		int coins = getGameCountCredits();
		if (coins == COUNT_CREDITS_DEFAULT_VALUE){
			//default save file, sets coins for levels already unlocked.
			int value = GroupsViewGL.GetTotalNumberOfLevelsUnlock()*COUNT_CREDITS_EARNED_PER_LEVEL_UNLOCKED;
			setGameCountCredits(value);
			GroupsViewGL.SetCommonLabelCountCreditToDisplay(value);
		}
	}

	/**
	 * sets the number of credits in the game.
	 * \param countCredits
	 */
	public static void setGameCountCredits(int countCredits){
		if (pref != null && editor != null){
			editor.putInt(COUNT_CREDITS_LABEL, countCredits);
			save();
		}
	}

	/**
	 * \return the current number of credits in the game
	 */
	public static int getGameCountCredits(){
		// With coins off, the stored value is ignored and the fixed large count is returned.
		if (!AppSettings.EnableCoins)
			return CREDITS_COINS_DISABLED;
		
		if (pref != null){
			return pref.getInt(COUNT_CREDITS_LABEL, COUNT_CREDITS_DEFAULT_VALUE);
		}
		else{
			// Before initPreferences this returns 0 rather than the -1 default, so
			// CheckGamePreferences does not seed credits.
			return 0;
		}
	}
	
	/**
	 * Get the current state of the skipped level. 
	 * \param groupnumber
	 * \param levelnumber
	 * \return
	 */
	public static boolean getLevelSkipped(int groupnumber, int levelnumber){
		boolean ret = false;
		if (pref != null){
			// Lazy load: on the first call the -1 sentinel is replaced by the stored mask, or by 0
			// if none was saved.
			if (levelsSkippedGroup1 == -1){
				levelsSkippedGroup1 = pref.getLong(LEVELS_SKIPPED_GROUP1_LABEL, 0);
			}
			if (levelsSkippedGroup2 == -1){
				levelsSkippedGroup2 = pref.getLong(LEVELS_SKIPPED_GROUP2_LABEL, 0);
			}
			
			long group;
			// Any group number other than 2 uses group 1's mask.
			if (groupnumber == 2)
				group = levelsSkippedGroup2;
			else
				group = levelsSkippedGroup1;
					
			// Bit number levelnumber marks the level as skipped; a mask of 0b1010 means levels 1
			// and 3 are skipped.
			if (((group >> levelnumber) & 1) == 1)
				ret =  true;
		}
		
		return ret;
			
	}
	

	/**
	 * Save the current state of the skipped level. 
	 * \param groupnumber
	 * \param levelnumber
	 * \param isSkipped
	 */
	public static void setLevelSkipped(int groupnumber,int levelnumber, boolean isSkipped){
		// Writes only after getLevelSkipped has loaded both masks; before that the call has no
		// effect.
		if (levelsSkippedGroup1 != -1 && levelsSkippedGroup2 != -1 && pref != null && editor != null)
		{
			// Using 1L keeps the shift 64-bit, so levels 0 to 63 each get their own bit.
			long levelnumberPacked =  1L << levelnumber;
			if (groupnumber == 2){
				// The OR makes the bit 1 first, so subtracting it clears exactly that bit with no
				// borrow into other bits; 0b1010 cleared at level 1 gives 0b1000.
				levelsSkippedGroup2 |= levelnumberPacked;
				if (isSkipped == false)
					levelsSkippedGroup2 -= levelnumberPacked;
				
				editor.putLong(LEVELS_SKIPPED_GROUP2_LABEL, levelsSkippedGroup2);
			}
			else{
				levelsSkippedGroup1 |= levelnumberPacked;
				if (isSkipped == false)
					levelsSkippedGroup1 -= levelnumberPacked;
				editor.putLong(LEVELS_SKIPPED_GROUP1_LABEL, levelsSkippedGroup1);
			}
			save();
		}
	}
	
	/**
	 * setStoredAppVersion
	 */
	public static void setStoredAppVersion(int appVersion){
		if (pref != null && editor != null){
			editor.putInt(APP_VERSION_LABEL, appVersion);
			save();
		}
	}
	
	/**
	 *   getStoredAppVersion;
	 */
	public static int getStoredAppVersion(){
		if (pref != null){
			return pref.getInt(APP_VERSION_LABEL, APP_VERSION_DEFAULT_VALUE);
		}
		else{
			return APP_VERSION_DEFAULT_VALUE;
		}
	}
	
	/** 
	 * Saves the online difficulty.
	 * @param difficulty
	 */
	public static void setOnlineDifficulty(QuickStartGL.RadiobuttonDifficultyEnum difficulty){
		if (pref != null && editor != null){
			// Stored codes are EASY 0, HARD 1 and anything else 2, matching the decoding in
			// getOnlineDifficulty.
			int iDifficulty;
			if (difficulty == QuickStartGL.RadiobuttonDifficultyEnum.EASY)
				iDifficulty = 0;
			else if (difficulty == QuickStartGL.RadiobuttonDifficultyEnum.HARD)
				iDifficulty = 1;
			else
				iDifficulty = 2;
				
			editor.putInt(ONLINE_DIFFICULTY_LABEL, iDifficulty);
			save();
		}
	}

	
	/**
	 * getOnlineDifficulty
	 */
	public static QuickStartGL.RadiobuttonDifficultyEnum getOnlineDifficulty(){
		QuickStartGL.RadiobuttonDifficultyEnum ret;
		if (pref != null){
			// A missing entry defaults to 2, which decodes to ALL.
			int iDifficulty = pref.getInt(ONLINE_DIFFICULTY_LABEL, 2);
			if (iDifficulty == 0)
				ret = QuickStartGL.RadiobuttonDifficultyEnum.EASY;
			else if (iDifficulty == 1)
				ret = QuickStartGL.RadiobuttonDifficultyEnum.HARD;
			else
				ret = QuickStartGL.RadiobuttonDifficultyEnum.ALL;
		}
		else{
			ret = QuickStartGL.RadiobuttonDifficultyEnum.ALL;
		}
		return ret;
	}
	
	/**
	 * Add to the number of credit.
	 * \param countCreditToAdd: positive or negative credit to add
	 * \return the new count of credits
	 */
	public static int addGameCredit(int countCreditToAdd){
		// Adds to the current count and clamps at 0, so 30 plus -50 gives 0. With coins disabled
		// the base is 999999999, and that sum is what gets written.
		int countCredits = getGameCountCredits()+countCreditToAdd;
		if (countCredits < 0)
			countCredits = 0;
		setGameCountCredits(countCredits);
		return countCredits;
	}
	
	public static void initPreferences(Context mainActivity){
    	// Sets both static fields; the other methods fall back or drop writes until this has run.
    	pref = mainActivity.getSharedPreferences(PREFERENCES_ID, Context.MODE_PRIVATE);
        editor = pref.edit();
	}

    /** Commits the pending changes. */
    private static void save(){
    	if (editor != null){
    		// commit writes synchronously, and every setter calls this, so each change is one
    		// write to storage.
    		editor.commit();
    	}
    }
    
    /** Gets the current main progress */
    public static int getMainProgress(){
    	if (pref != null){
	        return pref.getInt(MAIN_STRING, DEFAULT_VALUE);
    	}
    	else{
    		return DEFAULT_VALUE;
    	}
    }
    
    /**
     * Only raises the stored value; a mainprogress equal to or smaller than the stored one changes
     * nothing.
     */
    public static void updateMainProgress(int mainprogress){
    	if (pref != null){
    		int progress = pref.getInt(MAIN_STRING, DEFAULT_VALUE);
    		if (progress < mainprogress && editor != null){
	    		editor.putInt(MAIN_STRING, mainprogress);
	    		save();
    		}
    	}
    }
    
    
    /**
     * The group string itself is the preference key, with the same only-increase rule as main
     * progress.
     */
    public static void updateGroupProgress(String group, int progress){
    	if (pref != null){
    		int oldprogress = pref.getInt(group, DEFAULT_VALUE);
    		if (oldprogress < progress && editor != null){
	    		editor.putInt(group, progress);
	    		save();
    		}
    	}
        
    }
    
    public static int getGroupProgress(String group){
    	if (pref != null){
    		return pref.getInt(group, DEFAULT_VALUE);
        }
    	else{
    		return DEFAULT_VALUE;
    	}
    }
    
    private static final String DISPLAY_ADS = "displayAds";
    
    public static boolean GetDisplayAds(){
    	if (pref != null){
    		// Defaults to true when nothing was saved, and returns false only before
    		// initPreferences.
    		return pref.getBoolean(DISPLAY_ADS, true);
        }
    	else{
    		return false;
    	}
    }
    
    public static void SetDisplayAds(boolean displayAds){
    	if (pref != null && editor != null){
    		editor.putBoolean(DISPLAY_ADS, displayAds);
    		save();
    	}
    }
    
    private static final String ENABLE_COINS = "enableCoins";
    
    public static boolean GetEnableCoins(){
    	if (pref != null){
    		return pref.getBoolean(ENABLE_COINS, true);
        }
    	else{
    		return false;
    	}
    }
    
    public static void SetEnableCoins(boolean enableCoins){
    	// The runtime flag changes even when the store is not ready, so getGameCountCredits
    	// follows it at once.
    	AppSettings.EnableCoins = enableCoins;
    	if (pref != null && editor != null){
    		editor.putBoolean(ENABLE_COINS, enableCoins);
    		save();
    	}
    }
  
    /** 
	 * Returns if sound is activated or not.
     *  0: off
     *  1: music
     *  2: sounds
     *  3: music + sounds
	 */
	public static int GetSoundActivated(){
    	if (pref != null){
    		return pref.getInt(SOUND_PARAMETER_LABEL, 0);
		}
		else{
			return 0;
		}
    	
	}
	
    /** 
	 * Saves if sound is activated or not.
	 * @param sound
     *  0: off
     *  1: music
     *  2: sounds
     *  3: music + sounds
	 */

	public static void UpdateSoundActivated(int sound){
		if (pref != null && editor != null){
			editor.putInt(SOUND_PARAMETER_LABEL, sound);
			save();
		}
	}
	
	/**
	 * Each non-null argument is stored, while a null one keeps the old value and is only logged;
	 * both puts share one commit.
	 */
	public static void updateUserNameAndPassword(String name, String pass){
		sskkAndroidLog.eLog("PixelRain", "updating user and pass " + name + " " + pref);
		
    	if (pref != null){
    		if (name != null)
    			editor.putString(NAME, name);
    		else{
	        	sskkAndroidLog.eLog("PixelRain", "user name " + name);
    		}
    		if (pass != null)
    			editor.putString(PASS, pass);
    		else{
    			sskkAndroidLog.eLog("PixelRain", "password " + pass);
    		}
			save();
		}
	}
	
	public static String getPassword(){
		// Reads pref without a null check, so initPreferences must have run.
		String ret = pref.getString(PASS, PASS_DEFAULT);
		sskkAndroidLog.eLog("PixelRain", "getPassword");
		return ret;
	}
	public static String getUsername(){
		String ret = pref.getString(NAME, NAME_DEFAULT);
		sskkAndroidLog.eLog("PixelRain", "getUserName " + ret);
		return ret;
	}
	
	public static final String CREDENTIALS_OK = "credentialsOk";
	public static boolean getCredentialsOk(){
		// Stored as the string "t" or "f"; any other value, including a missing entry, reads as
		// false.
		String okStr = pref.getString(CREDENTIALS_OK, "f");
		boolean ok = false;
		if ("t".equals(okStr))
			ok = true;
		return ok;
	}
	public static void setCredentialsOk(boolean value){
		String valueStr ="f";
		if (value){
			valueStr = "t";
		}
		editor.putString(CREDENTIALS_OK, valueStr);
		save();
	}

}
