package com.quarelia;

/** The scopes of the fields whose values a value list ({@link ValueListPanel}) shows. */
public final class ValueScope {

	/** Every field: no label filter, which the check box groups read as "accept all" (they skip a null filter). */
	public static final FieldFilter ALL = null;

	private ValueScope() {
	}
}
