package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The menu item of one parameter type in the add menu of a data set: it adds a
 * new parameter of that type to the data set.
 */
class DataSetItemAction implements ActionListener {

	final DataSetPopupMenu menu;
	final DataSetItem type;

	DataSetItemAction(DataSetPopupMenu menu, DataSetItem type) {
		this.menu = menu;
		this.type = type;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.owner.addField((ParameterDefinition) type.newValue());
	}
}
