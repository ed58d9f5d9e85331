/*
 * Forces textures for every listed game piece type into a GL context by building one throwaway
 * instance of each at the origin and calling forceLoadTexture on it, then does the same for the
 * pivot quad. Each generateObject call receives the one shared list, which the loop then walks, so
 * a piece type loads here only if it has its own line.
 */
package sskk.pixelrain.opengl.Util;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.levels.gameobjects.Bar2DivData;
import sskk.pixelrain.game.levels.gameobjects.Bar3DivData;
import sskk.pixelrain.game.levels.gameobjects.BarData;
import sskk.pixelrain.game.levels.gameobjects.BlockData;
import sskk.pixelrain.game.levels.gameobjects.CircleData;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.game.levels.gameobjects.GameObjectSwitchWrapper;
import sskk.pixelrain.game.levels.gameobjects.Ground;
import sskk.pixelrain.game.levels.gameobjects.HexaData;
import sskk.pixelrain.game.levels.gameobjects.HexaFatData;
import sskk.pixelrain.game.levels.gameobjects.LData;
import sskk.pixelrain.game.levels.gameobjects.SData;
import sskk.pixelrain.game.levels.gameobjects.SquareData;
import sskk.pixelrain.game.levels.gameobjects.TData;
import sskk.pixelrain.game.levels.gameobjects.TreasureCoinData;
import sskk.pixelrain.game.levels.gameobjects.TreasureDiamondData;
import sskk.pixelrain.game.levels.gameobjects.ZData;

public class TextureHandler
{	
	public static void loadAllGamePieces(GL10 gl)
	{
		List<GameObject> list = new ArrayList<GameObject>();
		new Bar2DivData(cpVect.cpvzero()).generateObject(list);
		new Bar3DivData(cpVect.cpvzero()).generateObject(list);
		new BarData(cpVect.cpvzero()).generateObject(list);
		new BlockData(cpVect.cpvzero()).generateObject(list);
		new CircleData(cpVect.cpvzero()).generateObject(list);
		// Ground is given one extra point at (10,10) before generateObject, unlike the other
		// pieces.
		new Ground(cpVect.cpvzero()).addPoint(new cpVect(10, 10)).generateObject(list);
		new HexaData(cpVect.cpvzero()).generateObject(list);
		new HexaFatData(cpVect.cpvzero()).generateObject(list);
		new LData(cpVect.cpvzero()).generateObject(list);
		new SData(cpVect.cpvzero()).generateObject(list);
		new TData(cpVect.cpvzero()).generateObject(list);
		new TreasureCoinData(cpVect.cpvzero()).generateObject(list);
		new TreasureDiamondData(cpVect.cpvzero()).generateObject(list);
		new ZData(cpVect.cpvzero()).generateObject(list);
		new SquareData(cpVect.cpvzero()).generateObject(list);
		
		// Added directly as a wrapper around a plain GameObject, so its texture loads with the
		// rest.
		list.add(new GameObjectSwitchWrapper(new GameObject()));
		
		for (GameObject go : list)
		{
			go.forceLoadTexture(gl);
		}

		// The pivot texture is loaded through a 64 by 64 quad that is not kept after the call.
		sskkQuadDrawableVBO s = new sskkQuadDrawableVBO(R.drawable.pivot, new cpVect(64,64));
		s.forceLoadTexture(gl);
	}
}
