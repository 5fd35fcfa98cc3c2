/*
 * Shows its CommandButtonBinding's context menu when a mouse click is a popup trigger, except when
 * the bound button is a JMenuItem.
 */
package com.quarelia.pub;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

class PopupTriggerListener extends MouseAdapter 
{
	final CommandButtonBinding owner;
	PopupTriggerListener(CommandButtonBinding owner) {
		this.owner = owner;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.isPopupTrigger()) {
			if (!(owner.button instanceof JMenuItem)) { // don't show for menu items
			owner.showContextMenu();
			}
		}
	}
}
