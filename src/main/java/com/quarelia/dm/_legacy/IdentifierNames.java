package com.quarelia.dm._legacy;

import com.quarelia.IdentifierSequence;

/**
 * The names of database objects given by their identifier sequences.
 */
final class IdentifierNames {

	private IdentifierNames() {
	}

	/** The name of the object, its identifiers joined with dots; null where it has none. */
	static String toName(IdentifierSequence identifiers) {
		return identifiers == null ? null : identifiers.concatenate();
	}
}
