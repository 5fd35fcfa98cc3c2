package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Shows a popup menu when its component is pressed: the {@link PopupController} under the name that the
 * menu fields of the public panels use.
 */
public class PopupMenuTrigger extends PopupController {

	public PopupMenuTrigger(JPopupMenu popupMenu, JComponent component) {
		super(popupMenu, component);
	}

	protected PopupMenuTrigger(JComponent component) {
		super(component);
	}
}
