package com.quarelia.pub;

import com.quarelia.AbstractMenuAction;
import com.quarelia.WheelMenuItem;

import javax.swing.JMenuItem;

class ItemActionMenu extends AbstractMenuAction {

	ItemActionMenu(String string, String commandName) {
		super(string, commandName);
	}

	@Override
	protected JMenuItem buildItem(String string) {
		JMenuItem i = new WheelMenuItem(string);
		i.addActionListener(new ItemActionListener(this, i));
		return i;
	}

}
