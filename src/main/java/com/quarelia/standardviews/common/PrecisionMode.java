package com.quarelia.standardviews.common;

import com.quarelia.util.SortableName;

/**
 * How precisely a view shows its numbers (the precision option of {@link ViewOptions}): no decimals, precise
 * values or large values; the default is large values. Each keeps the value under which the option was stored.
 */
enum PrecisionMode {
	NONE("none"),
	PRECISE("precise"),
	LARGE("large"),
	DEFAULT("large");

	/** The value that the precision option is stored as. */
	final SortableName oldOmniValue;

	PrecisionMode(String value) {
		this.oldOmniValue = new SortableName(value);
	}
}
