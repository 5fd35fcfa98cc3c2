/*
 * Named Swing action that passes each trigger to a wrapped JMenuItem through doClick, firing that
 * item's own handling.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class MenuItemAction2 extends AbstractAction {

	final JMenuItem item;

	MenuItemAction2(String name, JMenuItem standardItem) {
		super(name);
		this.item = standardItem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.item.doClick();
	}

}
