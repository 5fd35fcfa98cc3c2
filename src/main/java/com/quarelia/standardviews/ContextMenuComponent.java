/*
 * Popup controller for a mode menu button that builds its menu on demand by asking the owning
 * button to create it.
 */
package com.quarelia.standardviews;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ContextMenuComponent extends PopupController {
	final ModeMenuButton owner;

	ContextMenuComponent(ModeMenuButton owner, JComponent target) {
		super(target);
		this.owner = owner;		
		hidePending = true;
	}
	
	@Override
	protected JPopupMenu createPopupMenu() {
		return owner.createMenu();
	}					

}
