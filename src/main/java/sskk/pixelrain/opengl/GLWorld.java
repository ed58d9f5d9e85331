package sskk.pixelrain.opengl;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.game.GameHandler;

public class GLWorld
{
	public GLWorld()
	{
		makeGLWorld();
	}
	
	/** generate everything that has to be generate ie the game engine
	 */
	public void makeGLWorld()
	{
		// Each new GLWorld regenerates the static GameHandler state shared by the whole game.
		GameHandler.generateGameHandler();
	}
	
	/** Draw everything handled by the GLWorld. ie the game engine...
	 */
	public void draw(GL10 gl)
	{
		GameHandler.draw(gl);
	}
}
