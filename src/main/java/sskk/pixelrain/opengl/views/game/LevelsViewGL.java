/*
 * Shows the level grid for one group. setLevels stores the group's name, number and levels, then
 * raises newList. The next draw rebuilds numbered containers, sets lock flags from the group's
 * saved progress, and lays out rows of eight from the top before loading textures. Unlocked levels
 * are drawn normally or in a skipped style, as GamePreferences reports for the group number.
 * Touching back goes to GROUPS, and touching an unlocked level goes to GAME. getNext returns the
 * following level, or at the end of the group returns null and advances main progress.
 */
package sskk.pixelrain.opengl.views.game;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.Util.sskkAndroidLog;
import sskk.pixelrain.XML.leveldata.Level;
import sskk.pixelrain.XML.leveldata.LevelInterface;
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

public class LevelsViewGL
{
	private static float		sizeElements	= 65;
	public static final float	sizePadding	= 20f;
	
	private static sskkQuadDrawableVBOButton		back 	= null;
	private static sskkQuadDrawableVBO locked = null;
	
	private static List<MenuItemsContainerLevelsGL> levels;
	
	private static float adsHeightInGL;

	private static float adsWidthsInGL;

	private static int numPerRow = 8;

	private static List<Level> levelsData;
	private static boolean newList = false;
	
	
	public static int groupNumber = 0;
	public static String groupName = null;
	

	/*
	 * jedyne co tu sie robi to generowanie siatki levelsow
	 * kazdy item to container mieszczacy w sobie zarowno info co z selected item jesli jest wybrany oraz czy jest locked lub nie
	 */
	public static void generateLevels()
	{
		int count = 1;		
		
		adsWidthsInGL = 320;
		adsHeightInGL = 50;
		//vars initialization, generation of MenuItemsContainerLevelsGL items
		//position of elements depends on GameView's size, which is defined after GLSurfaceView's onSurfaceChanged
		centerX = GameView.getWidth() / 2f;
		// Offsetting by the 50-unit band moves the vertical centre up by 25.
		centerY = (GameView.getHeight() + adsHeightInGL) / 2f;
		
		levels = new ArrayList<MenuItemsContainerLevelsGL>();
		if(levelsData != null)
		{
			for(Level l : levelsData)
			{
				levels.add(new MenuItemsContainerLevelsGL(l, count));
				count++;
			}
			LevelsViewGL.checkLockedAndCheckedStatus();
		}

		//opengl operations, only textures generation, drawable define after GLSurfaceView's onSurfaceCreated
		generateTextureObject();
		newList = true;
	}
	
	
	/**
	 * Uses the same rule as for groups, applied to the group's saved progress N: levels 1..N are
	 * checked, N+1 is open and the rest are locked. Without a groupName, N stays 0, so only the
	 * first level is open.
	 */
	public static void checkLockedAndCheckedStatus()
	{
		int count = 1;
		int alreadyDone = 0;
		if(groupName != null)
		{
			alreadyDone = GamePreferences.getGroupProgress(groupName);
		}
		else
		{
			sskkAndroidLog.dLog("PixelRain", "no groupName");
		}
		if(levelsData != null)
		{
			for (Level l : levelsData)
			{				
				if(alreadyDone >= count)
				{
					l.setChecked(true);
					l.setLocked(false);
				}
				else if (count > (alreadyDone + 1))
				{
					l.setLocked(true);
					l.setChecked(false);
				}
				else
				{
					l.setLocked(false);
					l.setChecked(false);
				}
				count++;				
			}
		}
	}

	
	public static void draw(GL10 gl)
	{
		// Rebuilds inside the render call because texture loading needs the GL context.
		// generateLevels sets newList to true, so it is cleared afterwards.
		if(newList)
		{
			generateLevels();
			LevelsViewGL.generateTextures(gl);
			newList = false;
		}
		
		drawLevels(gl);
	}
	
	
	
	/*
	 * jeden co rysuje te levele i wie w jaki group rysowac
	 */
	/**
	 * musi narysowac siatke z level oplami
	 */
	private static void drawLevels(GL10 gl)
	{
		if(back != null)back.draw(gl);
		
		
		
		// current counts only unlocked entries, starting at 1. It therefore matches a level's
		// number only while the unlocked levels come first, which is what the progress rule
		// produces.
		int current = 1;
		if(levels != null)
		{
			for (MenuItemsContainerLevelsGL levelMenuItemContainer : levels)
			{
				if(levelMenuItemContainer.isLocked())
				{
					LevelsViewGL.locked.update(levelMenuItemContainer.getPositionX(), levelMenuItemContainer.getPositionY());
					LevelsViewGL.locked.draw(gl);
				}
				else
				{
					if(!GamePreferences.getLevelSkipped(groupNumber, current)){
						levelMenuItemContainer.onDraw(gl);
					} else {
						levelMenuItemContainer.onDrawSkipped(gl);
					}
					current++;
				}
			}			
		}
	}
	
	private static float centerX = 0;
	private static float centerY = 0;
	
	private static void generateTextureObject()
	{
		//starting position of the grid, rows go down from the top
		float startX	= centerX - ((sizeElements + sizePadding) * numPerRow) / 2f + sizeElements;
		float startY	= GameView.getHeight() - sizeElements ;
		int count = 0;
		float buttonSize = 128;
		float buttonPad = 0;
		
			if(back == null) {
				back = new sskkQuadDrawableVBOButton(R.drawable.share_back_bt, new cpVect(buttonSize, buttonSize), new cpVect(buttonSize*0.703125f + buttonPad, buttonSize*0.703125f + buttonPad));
				back.update((buttonPad+buttonSize) / 2f, (buttonPad+buttonSize) / 2f);
			}
		
		if(locked == null) {
			locked = new sskkQuadDrawableVBO(R.drawable.lock_levels, new cpVect(sizeElements, sizeElements));
		}
		
		if(levels != null)
		{
			for (MenuItemsContainerLevelsGL levelMenuContainerItem : levels)
			{
				if(count % numPerRow == 0)
				{
					// With numPerRow = 8, each row starts at centerX - 4*85 + 65 = centerX - 275.
					// The first item always takes this branch, so the startX computed above is
					// replaced.
					startX = centerX - ((numPerRow/2) * (sizeElements + sizePadding)) + sizeElements;
				}
				
				
				// Example: with width 800, item 9 (count 9) is in row 1, column 1, at x = 125 + 85
				// = 210 and y = height - 65 - 85.
				levelMenuContainerItem.generateTextureObject(new cpVect(sizeElements, sizeElements), startX,  startY - ((count / numPerRow) * (sizeElements + sizePadding)));
				startX += (sizeElements + sizePadding);
				count++;
			}	
		}
	}
	
	public static void generateTextures(GL10 gl)
	{
		generateSharedTextures(gl);
		
		//rest is single and generating in MenuItemsContainer
	}
	
	private static void generateSharedTextures(GL10 gl)
	{
		back.forceLoadTexture(gl);
		locked.forceLoadTexture(gl);
		
	    // One text drawable is reused to force-load a texture for each number from 0 to 32. Its
	    // drawable ID is reset between loads.
	    sskkQuadDrawableVBOText temp = new sskkQuadDrawableVBOText("0", sizeElements, 0xff7b9a6b);
	    for(int i = 0; i <= 32; i++) {
	    	temp.setText(i + "");
	    	
	    	temp.resetOpenglNameForDrawableID();
	    	temp.forceLoadTexture(gl);
	    }
		
		//forceload all other
		for (MenuItemsContainerLevelsGL drawable : levels)
		{
			drawable.resetOpenglNameForDrawableID();
			drawable.forceLoadTexture(gl);
		}
	}

	public static void touchEnded(cpVect position)
	{
		if(back.isTouched(position))
		{
			SoundPlayer.playButtonPressed();
			GameHandler.changeView(ViewEnum.GROUPS);
		}
		else {
			// Each touched unlocked level switches to GAME, and the loop continues after a match.
			for(MenuItemsContainerLevelsGL menuItem : levels)
			{
				if(menuItem.isTouched(position) && !menuItem.isLocked())
				{
					SideBar.calculateIdealPositions();				
					GameHandler.changeView(ViewEnum.GAME);
				}
			}
		}
	}

	
	/**
	 * indexOf(l) + 1 selects the next level. When l is last, get throws, main progress is updated
	 * with this group's number, and null is returned. When l is not in the list, indexOf gives -1,
	 * so the first level is returned.
	 */
	public static LevelInterface getNext(LevelInterface l)
	{
		LevelInterface li = null;
		try
		{
			li = levelsData.get(levelsData.indexOf(l) + 1);
		}
		catch (IndexOutOfBoundsException e)
		{
			//w przypadku nastepnej grupy mamy inne zaliczenia do odplaci
			sskkAndroidLog.dLog("PixelRain", "IndexOutOfBoundsException");
			GamePreferences.updateMainProgress(groupNumber);
		}
		
		return li;
	}

	/**
	 * The group number is what drawLevels and getNext pass to GamePreferences. The rebuild waits
	 * for the next draw.
	 */
	public static void setLevels(LevelGroup group)
	{
		groupName = group.getLevelGroupRawNameFile();
		groupNumber = group.getLevelGroupNumber();
		levelsData = group.getLevels();
		
		newList = true;
	}
}
