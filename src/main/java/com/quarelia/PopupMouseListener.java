/*
 * Shows a popup through a controller when the mouse is pressed, ignoring every press after the
 * first of a multi-click.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener that shows the popup on a single press.
 */
class PopupMouseListener extends MouseAdapter {

	final PopupController controller;

	PopupMouseListener(PopupController controller) {
		this.controller = controller;
	}

	PopupMouseListener(DropDownComponent owner) {
		// The owner supplies its popupMenu and is passed twice to the handler.
		this(new DropDownPopupHandler(owner, owner.popupMenu, owner));
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		if(e.getClickCount() > 1) return;
		
		controller.show();
	}
	
}
