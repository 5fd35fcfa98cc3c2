/*
 * Wraps an existing popup menu for a component. After the base class has prepared the menu for
 * showing, it tells the owning data source factory that the menu is about to appear.
 */
package com.quarelia.pub;

import com.quarelia.PopupMenuTrigger;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ContextMenuPopupNotifier extends PopupMenuTrigger {

	ContextMenuPopupNotifier(DataSourceFactory owner, JPopupMenu popupMenu, JComponent component) {
		super(popupMenu, component);
		this.owner = owner;
	}

	@Override
	protected void onBeforeShow(JPopupMenu popupMenu, JComponent invoker) {
		super.onBeforeShow(popupMenu, invoker);
		owner.onPopupShown();
		
	}
	
	final DataSourceFactory owner;
}
