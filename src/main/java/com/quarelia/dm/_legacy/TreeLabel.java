package com.quarelia.dm._legacy;

import com.quarelia.StyledButton;

/** The label that an {@link ObjectTreeCellRenderer} paints each row of the object tree with. */
@SuppressWarnings("serial")
class TreeLabel extends StyledButton {

	final ObjectTreeCellRenderer owner;

	TreeLabel(final ObjectTreeCellRenderer owner) {
		this.owner = owner;
	}
}
