/*
 * Opens a context menu by passing the component and location of a single popup-trigger click to
 * its ContextMenuController owner.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	class ContextMenuMouseAdapter extends MouseAdapter {
		final ContextMenuController owner;

		ContextMenuMouseAdapter(ContextMenuController owner) {
			this.owner = owner;
		}

		/** Show the popup menu. */
		@Override
		public void mouseClicked(MouseEvent e) {
			// Only the platform's popup-trigger click counts, and a click count above one is
			// ignored.
			if (e.isPopupTrigger() && e.getClickCount()==1) {
				Component component = e.getComponent();
				Point point = e.getPoint();
				owner.showPopup(component, point);
			}
		}
	}
