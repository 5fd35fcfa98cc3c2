package com.quarelia.standardviews;

import com.quarelia.OrderedName;

/**
 * The owner of an {@link OwnedViewNamer}: holds the ordered name that the namer adds to each change it populates.
 */
class OrderedNameHolder {

	final OrderedName orderedName;

	OrderedNameHolder(final OrderedName orderedName) {
		this.orderedName = orderedName;
	}
}
