package com.quarelia.standardviews;

import com.quarelia.PanelSource;
import com.quarelia.Property;

/** The settings of a standard view that its integer value handler reads and writes ({@link IntegerValueAdapter}). */
final class ValueHolders {

	private ValueHolders() {
	}

	/** A whole number setting of a view. */
	static final IntegerProperty INTEGER = new IntegerProperty("integerProperty");

	/** A whole number setting, read with the value to take where the context holds none. */
	static final class IntegerProperty extends Property<Integer> {

		IntegerProperty(String name) {
			super(name, null, 0);
		}

		/** The context's value, or {@code defaultValue} where the context holds none. */
		Integer getInt(PanelSource context, Integer defaultValue) {
			return getObjectFrom(context, defaultValue);
		}
	}
}
