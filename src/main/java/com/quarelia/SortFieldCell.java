package com.quarelia;

import java.awt.BorderLayout;

/**
 * The row of one field in a {@link SortFieldList}: the check box of {@link Cell4} and, at its right, the icon button
 * that shows whether the field sorts ascending or descending; the list sets its icon, tooltip and visibility.
 */
class SortFieldCell extends Cell4<String> {

	/** Shows the sort direction of the field. */
	final StyledButton iconButton;

	SortFieldCell(final AbstractItemSelector<String> owner, final String value, final SortFieldList list) {
		super(value, owner);
		this.iconButton = new StyledButton();
		this.iconButton.setOpaque(false);
		add(this.iconButton, BorderLayout.EAST);
	}
}
