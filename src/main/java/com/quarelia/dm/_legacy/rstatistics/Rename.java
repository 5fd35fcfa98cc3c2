package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.BaseAction2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.InvalidValueException;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * The OK button of the item list dialog ({@link ItemListDialog#showDialog}): it closes the dialog only once every
 * row of the list gives a valid item; else it shows why over the parent (twin of the picker's {@link ApplyAction}).
 */
class Rename extends BaseAction2 {

	final ItemListDialog<?> table;
	final Component parent;

	Rename(String text, Color color, boolean checked, boolean visible, ItemListDialog<?> table, Component parent) {
		super(text, color, checked, visible);
		this.table = table;
		this.parent = parent;
	}

	@Override
	public boolean perform(ActionEvent event) {
		try {
			table.getItems();
			return true;
		} catch (InvalidValueException ex) {
			ErrorInfo.show(parent, ex);
		}
		return false;
	}
}
