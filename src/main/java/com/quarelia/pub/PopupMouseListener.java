/*
 * On a click, shows the toolbar options popup when the event is a popup trigger, then stops
 * editing in the frame's current session if there is one.
 */
package com.quarelia.pub;

import com.quarelia.bean.Bean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseListener extends MouseAdapter {
	
	final MainPanel owner;

	PopupMouseListener(MainPanel panel) {
		super();
		this.owner = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
		Bean[] bootItems = WorkspacePanel.getBootItems();
		
		if (e.isPopupTrigger()) {
			ToolbarOptionsMenu.showPopup(e, owner.frame);
			// After a popup, editing is stopped only when boot items exist.
			if (bootItems == null) {
				return;
			}
		}
		
		if (owner.frame.getCurrentSession() != null) {
			owner.frame.getCurrentSession().stopEditing();
		}
	}

}
