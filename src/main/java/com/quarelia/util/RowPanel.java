package com.quarelia.util;

import com.quarelia.TextLabel;

/**
 * A label of one row of {@link NestedProgress}: the title or the detail text of the {@link NodeRow} it belongs to.
 */
class RowPanel extends TextLabel {

	final NodeRow owner;

	RowPanel(NodeRow owner) {
		this.owner = owner;
	}
}
