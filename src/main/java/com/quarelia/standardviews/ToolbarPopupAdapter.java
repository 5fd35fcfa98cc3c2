package com.quarelia.standardviews;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Popup controller whose menu is built by its {@link TileMenuButton}.
 */
class ToolbarPopupAdapter extends PopupController
{
	/**
	 * Construct
	 * @param menu The button that builds the menu.
	 * @param menu_owner The component that triggers the menu.
	 */
	ToolbarPopupAdapter(final TileMenuButton menu, final JComponent menu_owner)
	{
		super(menu_owner);
		this.owner = menu;
		hidePending = true;
	}
	
	final TileMenuButton owner;
	
	protected JPopupMenu createPopupMenu()
	{
		return owner.createMenu();
	}
	
}
