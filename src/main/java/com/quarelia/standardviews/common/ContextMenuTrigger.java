/*
 * Popup controller that delegates menu creation to the owning ViewSelectorButton and starts with
 * hidePending set.
 */
package com.quarelia.standardviews.common;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ContextMenuTrigger extends PopupController
{
	final ViewSelectorButton owner;
	
	ContextMenuTrigger(ViewSelectorButton owner,JComponent parent) {
		super(parent);
		this.owner=owner;
		hidePending=true;
	}
	
	@Override protected JPopupMenu createPopupMenu() {
		return owner.createPopupMenu();
	}
}
