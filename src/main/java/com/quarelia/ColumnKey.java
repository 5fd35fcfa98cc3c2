package com.quarelia;

import java.util.Objects;
import java.util.Set;

/** Details about a type of column, matched by type and set of names */
public class ColumnKey {
	final String name;
	final AssistantKind type;
	final Set<String> allowedNames;
	ColumnKey(String name, AssistantKind type, String... allowedNames) {
		this.name = name;
		this.type = Objects.requireNonNull(type);
		this.allowedNames = Set.of(allowedNames);
	}
	public boolean matches(AssistantKind locus, Set<String> names) {
		return locus == this.type && names.equals(allowedNames);
	}
}
