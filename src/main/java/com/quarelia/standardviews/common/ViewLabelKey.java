package com.quarelia.standardviews.common;

import com.quarelia.util.Messages;

/** The texts that a graph shows in place of its data: where it has none, and while it has none yet. */
enum ViewLabelKey {
	NO_DATA,
	PLACEHOLDER;

	String getValue() {
		return Messages.get("ViewLabelKey." + name());
	}
}
