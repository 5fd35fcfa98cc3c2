/*
 * Handles clicks on a toolbar component. A popup trigger opens the toolbar options menu for the
 * component's owner, and a single click applies the owner's toggle and refreshes it.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.quarelia.pub.ToolbarOptionsMenu;

class PopupClickListener extends MouseAdapter {
	
	final ToolbarComponent owner;
	
	PopupClickListener(ToolbarComponent owner) {
		this.owner = owner;
	}
	
	@Override
	public void mouseClicked(MouseEvent event) {
		int flag = OverlayPanel.defaultOffsetFlag();
		if (event.isPopupTrigger()) {
			ToolbarOptionsMenu.showPopup(event, owner.owner);
			// When flag is zero, a popup click stops here. Otherwise it goes on to the
			// single-click check below.
			if (flag == 0)
				return; 
		}

		// only handle single-clicks
		if (event.getClickCount() != 1)
			return;

		// The toggle is applied before the refresh so that the refreshed display shows the new
		// state.
		owner.applyToggle();
		owner.refresh();
	}
}
