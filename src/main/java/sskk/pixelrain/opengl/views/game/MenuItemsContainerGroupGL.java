/*
 * Concrete container for level groups, adding nothing to the base.
 */
package sskk.pixelrain.opengl.views.game;

public class MenuItemsContainerGroupGL extends MenuItemsContainerGL{

	public MenuItemsContainerGroupGL(Object levelOrGroup){
		super(levelOrGroup);
	}
	
}
