package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

/**
 * The state marker that the generated guard checks of the standard views read: whether the shared name table of
 * {@link Bean} is registered.
 */
final class StandardViewFlags {

	private StandardViewFlags() {
	}

	/** Whether the shared name table is registered; the guards register one where it is not. */
	static boolean isWindowed() {
		return Bean.active() != null;
	}
}
