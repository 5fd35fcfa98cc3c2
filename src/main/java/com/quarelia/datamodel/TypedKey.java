package com.quarelia.datamodel;

/**
 * A key together with the kind of value it names ({@link SystemConstants}).
 */
public class TypedKey {

	public final String name;

	public final ValueKind kind;

	public TypedKey(String name, ValueKind kind) {
		this.name = name;
		this.kind = kind;
	}
}
