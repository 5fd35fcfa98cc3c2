package com.quarelia.standardviews;

import com.quarelia.BooleanOption;

/**
 * The flags of a standard view that its rules read ({@link BooleanValueRule}): whether the view is enabled.
 */
final class FlagProperties {

	private FlagProperties() {
	}

	public static final BooleanOption ENABLED = new BooleanOption("view.enabled", null, Boolean.TRUE);
}
