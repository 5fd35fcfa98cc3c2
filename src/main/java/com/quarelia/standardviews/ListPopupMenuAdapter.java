/*
 * Popup controller that, on each request, asks the owner to rebuild its items and then lists them
 * in a new ScrollingPanel menu.
 */
package com.quarelia.standardviews;

import com.quarelia.PopupController;
import com.quarelia.ScrollingPanel;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Popup controller listing the owner's items, with a separator after each
 * item of level 2 or 3.
 */
class ListPopupMenuAdapter extends PopupController
{
	ListPopupMenuAdapter(final OptionPanel owner, final JComponent menu_owner) 
	{
		super(menu_owner);
		this.owner = owner;
	}
	
	final OptionPanel owner;
	
	protected JPopupMenu createPopupMenu()
	
	{
		final int flag = ViewContextMenu.getMode();
		JPopupMenu menu = new ScrollingPanel();
		// Items are rebuilt before iteration, so the menu reflects the owner's current state.
		owner.rebuildItems();
		for (Iterator itr = owner.items.iterator(); itr.hasNext(); ) {
			final TitledOption item = (TitledOption) itr.next();
			menu.add(item);
			if (item.level == 2 || item.level == 3) {
				menu.addSeparator();
			}
			// When the mode is nonzero, the loop stops after the first item, so the menu holds at
			// most one item.
			if (flag != 0)
				break;
		}
		return menu;
	}

}
