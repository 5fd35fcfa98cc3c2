/*
 * Popup controller that places the owning list panel itself in the menu as its body.
 */
package com.quarelia.dm._legacy;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.PopupController;

class ListPopupMenu extends PopupController
{
	final ListPanel owner;
	
	ListPopupMenu(ListPanel owner, final JComponent okSource)
	{
		super(okSource);
		this.owner = owner;
	}
	
	@Override
	protected JPopupMenu createPopupMenu()
	{
		JPopupMenu menu = new JPopupMenu();
		menu.add(owner);
		return menu;
	}
	
	@Override
	protected void onBeforeShow(JPopupMenu menu, JComponent field)
	{
		// Reloads the list and then refreshes the panel before the menu is shown, so the popup
		// shows the current entries.
		super.onBeforeShow(menu, field);
		owner.list.reload();
		owner.refresh();
	}
	
	@Override
	protected void onScroll(JComponent field)
	{
		super.onScroll(field);
		// Each scroll adds the current item's name as a dimension on the presenter. Nothing
		// happens when no item is current.
		TypedName current = owner.list.current();
		if (current != null) {
			owner.presenter.addDimension(current.name, null);
		}
	}
}
