package com.quarelia;

import java.awt.Component;
import java.util.Collection;

/**
 * Asks the user for the name of an item: one of the names offered, chosen from a list, or typed in where none is offered.
 */
final class ItemNamePrompt {

	private ItemNamePrompt() {
	}

	/** The name the user chose, starting at the selected one; null if the user cancelled. */
	static String prompt(Component parent, Collection<String> names, String selected) {
		final String[] values = names == null ? new String[0] : names.toArray(new String[0]);
		return MessageDialogs.askChoiceList(parent, null, null, values, selected, MessageDialogs.okText, MessageDialogs.cancelText);
	}
}
