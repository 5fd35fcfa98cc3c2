package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a fit calculation of a {@link ResultDialog} (its fit results, one per pair of fields), and the
 * table slot that the dialog and its renderers and comparators read while they work.
 */
class Registry {

	private static Bean[] flags;

	/** The fit results, in the order they were calculated. */
	final List results = new ArrayList();

	static Bean[] getFlags() {
		return flags;
	}

	static void setFlags(final Bean[] table) {
		flags = table;
	}

	static Bean[] getBeans() {
		return flags;
	}
}
