package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.BaseAction2;
import com.quarelia.DialogConstants;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

/**
 * The cancel button of the item list dialog ({@link ItemListDialog#showDialog}): it closes the dialog and the items
 * stay as they were given.
 */
class Remove extends BaseAction2 {

	final ItemListDialog<?> table;
	final List<?> items;
	final Component parent;

	Remove(Color color, ItemListDialog<?> table, List<?> items, Component parent) {
		super(DialogConstants.CANCEL_LABEL, color, false, false);
		this.table = table;
		this.items = items;
		this.parent = parent;
	}
}
