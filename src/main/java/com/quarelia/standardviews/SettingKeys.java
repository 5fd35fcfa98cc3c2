package com.quarelia.standardviews;

import com.quarelia.PanelSource;
import com.quarelia.Property;

/**
 * The settings of a standard view that its value handlers read and write ({@link DoubleSettingHandler}).
 */
final class SettingKeys {

	private SettingKeys() {
	}

	/** A decimal setting of a view. */
	static final DoubleProperty DOUBLE = new DoubleProperty("doubleProperty");

	/** A decimal setting, read with the value to take where the context holds none. */
	static final class DoubleProperty extends Property<Double> {

		DoubleProperty(String name) {
			super(name, null, 0);
		}

		/** The context's value, or {@code defaultValue} where the context holds none. */
		Double get(PanelSource context, Double defaultValue) {
			return getObjectFrom(context, defaultValue);
		}
	}
}
