package com.quarelia.entity;

final class NamedRef {

	NamedRef(MatchType owner, String label) {
		this.owner = owner;
		this.label = label;
	}

	final MatchType owner;
	final String label;
}
