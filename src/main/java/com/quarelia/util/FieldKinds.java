package com.quarelia.util;

/**
 * The kinds of field that a search field tells apart by the type of its column (RegistryItem).
 */
public final class FieldKinds {

	/** A linked field: its values are shown by their labels ({@link com.quarelia.LabelledValue}), offered as matches by label. */
	public static final Class LINKED = com.quarelia.LabelledValue.class;

	private FieldKinds() {
	}
}
