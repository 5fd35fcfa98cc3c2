package com.quarelia;

import javax.swing.DefaultListCellRenderer;

/**
 * The renderer of a {@link SourceComboBox}'s list: each item is one of the source's field names, shown as its text.
 */
class ItemRenderer extends DefaultListCellRenderer {

	final SourceComboBox owner;

	ItemRenderer(SourceComboBox owner) {
		this.owner = owner;
	}
}
