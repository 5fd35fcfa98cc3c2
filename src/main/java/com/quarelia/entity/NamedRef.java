/*
 * Pairs a match type with a text label; both fields are immutable.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.MatchType;

final class NamedRef {

	NamedRef(MatchType owner, String label) {
		this.owner = owner;
		this.label = label;
	}

	final MatchType owner;
	final String label;
}
