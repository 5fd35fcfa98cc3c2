/*
 * Popup controller that refills its menu from the filters just before each showing and passes
 * along the owner's current selection.
 */
package com.quarelia.standardviews;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class FilterPopupMenuAdapter extends PopupController
{
	FilterPopupMenuAdapter(final FilterOwner owner, final JPopupMenu menu, final JComponent menu_owner, ValueListener menuOwner)
	{
		super(menu, menu_owner);
		this.owner = owner;
		this.menuOwner = menuOwner;
	}

	protected void onBeforeShow(final JPopupMenu menu, final JComponent menu_owner)
	{
		super.onBeforeShow(menu, menu_owner);
		// Filters come from the grandparent of the view's model; with no selection, null is passed
		// as the current value, otherwise the selection's value.
		FilterMenuBuilder.populate(owner.view.getModel().getParent().getParent().getFilters(), menu, menuOwner,true, owner.selection == null ? null : owner.selection.getValue());
	}
	
	final FilterOwner owner;
	final ValueListener menuOwner;
}
