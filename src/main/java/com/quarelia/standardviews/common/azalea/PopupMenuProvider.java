/*
 * Popup controller that hands out the owning settings panel's prebuilt popup menu.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class PopupMenuProvider extends PopupController{
	
	final LayoutSettingsPanel owner;

	PopupMenuProvider(final LayoutSettingsPanel owner, final JComponent supplier){
		super(supplier);
		this.owner = owner;
	}

	/**
	 * Returns the owner's existing menu instead of building a new one, so every request shows the
	 * same instance.
	 */
	@Override protected JPopupMenu createPopupMenu() {
		return owner.popupMenu;
	}

}
