package com.quarelia;

/**
 * Where an operator stands: between its operands or in front of its operand.
 */
public enum OperatorKind {
	INFIX,
	PREFIX;

	/** The kind of the given name, ignoring case, or null where there is none. */
	public static OperatorKind findByName(String name) {
		if (name == null)
			return null;
		for (OperatorKind kind : values()) {
			if (kind.name().equalsIgnoreCase(name))
				return kind;
		}
		return null;
	}

	/** The kind stored under the given key, or null. */
	public static OperatorKind fromKey(String key) {
		return findByName(key);
	}

	/** The key under which the kind is stored. */
	public static String keyOf(OperatorKind kind) {
		return kind == null ? null : kind.name();
	}
}
