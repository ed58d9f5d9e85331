/*
 * Shows the group-selection screen using only static state. setGroups stores the level-group list
 * and raises newList. The next draw then rebuilds, on the GL thread, the group containers, their
 * lock flags, a single row of positions, and all textures before drawing. Locked groups show a
 * lock icon and their title. The last unlocked group before the first locked one pulses in alpha.
 * A touch goes to MAIN (back button), QUICKSTART (group number 3) or LEVELS. The class also owns a
 * five-digit credit counter that other screens draw through DisplayCommonLabelWithCreditCount.
 */
package sskk.pixelrain.opengl.views.game;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Color;

import sskk.pixelrain.XML.levelgroup.LevelGroup;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBO;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOButton;
import sskk.pixelrain.opengl.Util.sskkQuadDrawableVBOText;
import sskk.pixelrain.sound.SoundPlayer;

public class GroupsViewGL
{
	private static float sizeElements = 128;
	private static float sizePadding = 20;
	
	private static float adsHeightInGL;
	private static float adsWidthsInGL;
	
	private static sskkQuadDrawableVBOButton back = null;
	private static sskkQuadDrawableVBO locked = null;
	private static sskkQuadDrawableVBO star = null;
	
	private static List<MenuItemsContainerGroupGL> groups;

	private static List<LevelGroup> levelGroupsData;

	private static boolean newList = false;

	public static sskkQuadDrawableVBO 		commonDrawableDisplayingCreditsCount	= null;
	public static sskkQuadDrawableVBOText[]	commonDigitsDisplayingCreditsCount		= null;
	public static String					commonLabelCountCreditToDisplay			= "00000";
	
	
	public static void generateGroupsView()
	{		
		//vars initialization, generation of MenuItemsContainerGroupGL items
		//position of elements depends on GameView's size, which is defined after GLSurfaceView's onSurfaceChanged
		GroupsViewGL.adsWidthsInGL	= 320;
		GroupsViewGL.adsHeightInGL	= 50;
		groups = new ArrayList<MenuItemsContainerGroupGL>();
		if(levelGroupsData != null)
		{
			for(LevelGroup lg : levelGroupsData)
			{
				groups.add(new MenuItemsContainerGroupGL(lg));
			}
		}
		
		//opengl operations, only textures generation, drawable define after GLSurfaceView's onSurfaceCreated
		GroupsViewGL.checkLockedAndCheckedStatus();
		generateTextureObject();
		newList = true;
		blinkingGrowing 		= false;
		blinkingFrameCounter	= BLINK_FREQUENCY;
	}
	
	
	/**
	 * Sums GamePreferences group progress over every group except group number 3. It reads groups,
	 * so generateGroupsView must have run first, or the loop throws on null.
	 */
	public static int GetTotalNumberOfLevelsUnlock()
	{
		int countLevelUnlock = 0;
		
		for(MenuItemsContainerGroupGL group : groups)
		{
			Object	object 	= group.getLevelOrGroup();
			
			if(object instanceof LevelGroup)
			{
				LevelGroup levelGroup 	= (LevelGroup) object;
				
				if(levelGroup.getLevelGroupNumber() != 3)
				{
					String 	groupName 		= levelGroup.getLevelGroupRawNameFile();
					countLevelUnlock += GamePreferences.getGroupProgress(groupName);
				}
			}
		}

		return countLevelUnlock;
	}
	
	/**
	 * Sets flags from the main progress N, counting only groups whose number is not 3. Groups 1..N
	 * become checked, group N+1 is open but unchecked, and later groups are locked. For example,
	 * with N = 2 and groups A, 3, B, C, D: A and B are checked, C is open, and D is locked.
	 */
	public static void checkLockedAndCheckedStatus()
	{
		int count = 1;
		int alreadyDone = GamePreferences.getMainProgress();
		if(groups != null)
		{
			// The guard tests groups, but the loop walks levelGroupsData.
			for (LevelGroup lg : levelGroupsData)
			{
				if(lg.getLevelGroupNumber() != 3)
				{
					if(alreadyDone >= count)
					{
						lg.setChecked(true);
						lg.setLocked(false);
					}
					else if (count > (alreadyDone + 1))
					{
						lg.setLocked(true);
						lg.setChecked(false);
					}
					else
					{
						lg.setLocked(false);
						lg.setChecked(false);
					}
					count++;				
				}
			}
		}
	}

	
	public static void draw(GL10 gl)
	{
		drawGroups(gl);
		

		
		// The counter falls by 1 from 30 to 0, then rises by 2 back to 30. The group is drawn at
		// alpha 1 for 30 frames while the counter falls and at 0.5 for 15 frames while it rises.
		if(blinkingGrowing)
		{
			blinkingFrameCounter += 2;
			if(blinkingFrameCounter >= BLINK_FREQUENCY)
			{
				blinkingGrowing	= false;
			}
		}
		else
		{
			blinkingFrameCounter -= 1; 
			if(blinkingFrameCounter <= 0)
			{
				blinkingGrowing = true;
			}
		}
	}
	
	
	private static final int	BLINK_FREQUENCY		= 30;
	private static float		blinkingFrameCounter;
	private static boolean		blinkingGrowing;
	private static void drawGroups(GL10 gl)
	{
		if(back != null)back.draw(gl);
		
		// Rebuilding happens here, inside the render call, because texture loading needs the GL
		// context. generateGroupsView sets newList back to true, so it must be cleared after
		// generateTextures.
		if(newList)
		{
			generateGroupsView();
			GroupsViewGL.generateTextures(gl);
			newList = false;
		}
		
		int blinkingIndex = 0;
		if(groups != null)
		{
			// Example: for groups [open, open, locked], the first loop stops at 2, which drops to
			// 1, so the second group blinks. With no locked group, the last group blinks.
			int numOfGroups = groups.size();
			
			MenuItemsContainerGroupGL temp;
		
			for(int i = 0; i < numOfGroups; i++)
			{
				temp = groups.get(i);
				if(temp.isLocked())
				{
					break;
				}
				blinkingIndex++;
			}
			
			// blinkingIndex becomes the last group before the first locked one. It is -1 when the
			// first group is locked, so nothing blinks.
			blinkingIndex--; //blinking one
			
			for(int i = 0; i < numOfGroups; i++)
			{
				temp = groups.get(i);
				
				if(temp.isLocked())
				{
					GroupsViewGL.locked.update(temp.getPositionX(), temp.getPositionY());
					GroupsViewGL.locked.draw(gl);
					temp.drawTitleOnly(gl);
				}
				else if(i == blinkingIndex)
				{
					gl.glColor4f(1, 1, 1, (blinkingGrowing ? 0.5f : 1));
					temp.onDraw(gl);
					gl.glColor4f(1, 1, 1, 1);					
				}
				else
				{
					temp.onDraw(gl);
				}
			}			
		}
		
	}
	
	public static void generateTextures(GL10 gl)
	{
		generateSharedTextures(gl);
	}
	
	/**
	 * Dereferences back, locked and star without checks. They exist only after
	 * generateTextureObject, which generateGroupsView runs just before this in drawGroups.
	 */
	private static void generateSharedTextures(GL10 gl)
	{
		back.forceLoadTexture(gl);
		locked.forceLoadTexture(gl);
		star.forceLoadTexture(gl);
		
		if(commonDrawableDisplayingCreditsCount != null)
		{
			commonDrawableDisplayingCreditsCount.forceLoadTexture(gl);
		}
		
		if(commonDigitsDisplayingCreditsCount != null)
		{
			// InitCommonDrawable allocates exactly 10 digit drawables, one for each character '0'
			// to '9'.
			for (int i = 0; i < 10; i++)
			{
				commonDigitsDisplayingCreditsCount[i].forceLoadTexture(gl);
			}			
		}
		
		for (MenuItemsContainerGroupGL group : groups)
		{
			group.resetOpenglNameForDrawableID();
			group.forceLoadTexture(gl);
		}
	}
	
	
	private static void generateTextureObject()
	{
		//starting position of the first group, groups are centered in one row
		float startX	= GameView.getWidth() / 2f - ((sizeElements + sizePadding) * groups.size()) / 2f + sizeElements/2f;
		float startY	= GameView.getHeight() / 2f - sizeElements / 2f + adsHeightInGL;
		float buttonSize = 128;
		float buttonPad = 0;
		// If two buttons plus the 320-wide band don't fit, the button shrinks to half the leftover
		// width. With width 480 that gives (480 - 320)/2 = 80.
		if ((buttonSize+buttonPad)*2 + adsWidthsInGL > GameView.getWidth()){ //are campered
			float gap = (GameView.getWidth() - adsWidthsInGL)/2;
			buttonSize = gap - buttonPad;
		}
			// Created only once, so the button keeps the size computed on the first layout even if
			// the view size changes later.
			if(back == null) {
				// The second vector is 0.703125 of the button size, which is 90 for a 128 button.
				// The button is then placed at half its size on both axes, (64, 64) for 128.
				back = new sskkQuadDrawableVBOButton(R.drawable.share_back_bt, new cpVect(buttonSize, buttonSize), new cpVect(buttonSize*0.703125f + buttonPad, buttonSize*0.703125f + buttonPad));
				back.update((buttonPad+buttonSize) / 2f, (buttonPad+buttonSize) / 2f);
			}
		
		if(locked == null)
		{
			locked = new sskkQuadDrawableVBO(R.drawable.lock_group, new cpVect(sizeElements, sizeElements));
		}
		
		if(star == null)
		{
			star = new sskkQuadDrawableVBO(R.drawable.star64, new cpVect(sizeElements / 3, sizeElements / 3));
		}
		
		if(groups != null)
		{
			for (MenuItemsContainerGroupGL group : groups)
			{
				group.generateTextureObject(new cpVect(sizeElements, sizeElements), startX, startY);
				startX += (sizeElements + sizePadding);
			}	
		}

		// Creates the credit counter drawables the first time it is called and does nothing on
		// later calls.
		InitCommonDrawable();
	}


	/**
	 * Does nothing until InitCommonDrawable has created the badge. Digits are then drawn left to
	 * right, 20 units apart from x = 78 at height - 53. Drawing stops at the first character that
	 * is not '0'-'9'.
	 */
	public static void DisplayCommonLabelWithCreditCount(GL10 gl)
	{
		if(commonDrawableDisplayingCreditsCount != null)
		{
			commonDrawableDisplayingCreditsCount.draw(gl);			
		}
		else
		{
			return;
		}
		
		int		currentDigit						= 0;
		int 	digitPosXOffsetAddedOnEveryLoop		= 20;
		int 	digitPosXOffset						= 78;
		float 	digitPosYOffset						= GameView.getHeight() - 53;		
		int		countDigits							= commonLabelCountCreditToDisplay.length();
		
		for (int i = 0; i < countDigits; i++)
		{
			currentDigit = commonLabelCountCreditToDisplay.charAt(i)-'0';

			
			if(currentDigit >= 0 && currentDigit < 10)
			{
				commonDigitsDisplayingCreditsCount[currentDigit].update(digitPosXOffset, digitPosYOffset);
				commonDigitsDisplayingCreditsCount[currentDigit].draw(gl);
				
				digitPosXOffset += digitPosXOffsetAddedOnEveryLoop;
			}
			else
			{
				return;
			}
		}
	}
	
	/**
	 * The badge is placed at (97, height - 44). The early return means the stored credit count is
	 * read only when the digits are first built. After that, the label changes only through
	 * SetCommonLabelCountCreditToDisplay.
	 */
	public static void InitCommonDrawable()
	{
		if(commonDrawableDisplayingCreditsCount == null)
		{
			commonDrawableDisplayingCreditsCount = new sskkQuadDrawableVBOButton(R.drawable.coin_count5, new cpVect(256, 128),new cpVect(256, 128));
			commonDrawableDisplayingCreditsCount.update(32 + 64 + 1, (GameView.getHeight() - 64 + 20));
		}
		
		if(commonDigitsDisplayingCreditsCount == null)
		{
			commonDigitsDisplayingCreditsCount	= new sskkQuadDrawableVBOText[10];
			
			for (int i = 0; i < 10; i++)
			{
				commonDigitsDisplayingCreditsCount[i] = new sskkQuadDrawableVBOText(" " + i + " ", 45, Color.BLACK);
			}
		}
		else
		{
			return;
		}
		int countCredits = GamePreferences.getGameCountCredits();
		SetCommonLabelCountCreditToDisplay(countCredits);
	}
	
	
	/**
	 * Clamps the count to 99999, shows a negative count as "00000", and left-pads with zeros to
	 * five characters. For example, 42 becomes "00042" and 150000 becomes "99999".
	 */
	public static void SetCommonLabelCountCreditToDisplay(int countCredit)
	{
		if(countCredit > (9999+90000))
		{
			countCredit = (9999+90000);
		}
		GroupsViewGL.commonLabelCountCreditToDisplay = countCredit < 0 ? "00000" : ""+countCredit;
		while(GroupsViewGL.commonLabelCountCreditToDisplay.length() < 5)
		{
			GroupsViewGL.commonLabelCountCreditToDisplay = "0"+GroupsViewGL.commonLabelCountCreditToDisplay;
		}
	}
	
	
	
	/**
	 * back must exist, so this only works after a draw has run generateTextureObject. The loop
	 * keeps going after a match, so every touched unlocked group acts on the same touch.
	 */
	public static void touchEnded(cpVect position)
	{
		if(back.isTouched(position))
		{
			SoundPlayer.playButtonPressed();
			GameHandler.changeView(ViewEnum.MAIN);
		}
		else if(groups != null)
		{
			for (MenuItemsContainerGroupGL group : groups)
			{	
				if(!group.isLocked() && group.isTouched(position))
				{
					Object object = group.getLevelOrGroup();
					if(object instanceof LevelGroup && ((LevelGroup)object).getLevelGroupNumber() == 3)
					{
						SoundPlayer.playButtonPressed();
						// Set before changeView so that the QuickStart view sees the flag as it is
						// entered.
						QuickStartGL.forceLoginOnStateEntry = true;
						GameHandler.changeView(ViewEnum.QUICKSTART);
					}
					else
					{
						GameHandler.changeView(ViewEnum.LEVELS);
					    SoundPlayer.playButtonPressed();
					}
				}
			}			
		}
	}

	/**
	 * Keeps the list reference and defers all rebuilding to the next draw, which runs on the GL
	 * thread.
	 */
	public static void setGroups(List<LevelGroup> levelGroups)
	{
		GroupsViewGL.levelGroupsData = levelGroups;
		newList = true;
	}
}
