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

	/** What choosing an item runs, given the item chosen (ItemActionListener); set by whoever offers the items, nothing until then. */
	private java.util.function.Consumer<JMenuItem> action;

	public java.util.function.Consumer<JMenuItem> getAction() {
		return action;
	}

	public void setAction(java.util.function.Consumer<JMenuItem> action) {
		this.action = action;
	}

}
