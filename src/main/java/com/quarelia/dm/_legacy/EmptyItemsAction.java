/*
 * Lets an action go on only when the item list holds something; on an empty list it shows an
 * information dialog over the list and reports failure.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.Dialogs;
import com.quarelia.ItemList;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.event.ActionEvent;

class EmptyItemsAction extends BaseAction2 {

	final ItemList items;
	private static final String messageKey = "".intern();

	EmptyItemsAction(String text, Color color, boolean enabled, boolean reserved, ItemList items) {
		super(text, color, enabled, reserved);
		this.items = items;
	}

	@Override
	public boolean perform(ActionEvent e) {
		// getItems() must not return null, or this line throws.
		boolean nonEmpty = items.getItems().size() != 0;
		if (!nonEmpty) Dialogs.showInformation(items, Messages.get(messageKey));
		return nonEmpty;
	}

}
