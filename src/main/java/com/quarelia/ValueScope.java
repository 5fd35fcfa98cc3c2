package com.quarelia;

/** The scopes of the fields whose values a value list ({@link ValueListPanel}) shows. */
public final class ValueScope {

	/** Every field: no column-type filter, which the check box groups read as "accept all" (they skip a null filter). */
	public static final BeanTypeFilter ALL = null;

	private ValueScope() {
	}
}
