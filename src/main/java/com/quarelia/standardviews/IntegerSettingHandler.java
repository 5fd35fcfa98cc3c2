/*
 * Reads and writes integer settings through ViewProperties.INTEGER_PROPERTY, resolving each
 * NodeRef to its node before access.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractValueHandler2;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.NodeRef;

/**
 * Handler for positive-integer properties.
 */
class IntegerSettingHandler extends AbstractValueHandler2<Integer> {

	@Override protected Property getSchema() {
		return ViewProperties.INTEGER_PROPERTY;
	}

	@Override public Integer read(final PanelSource settings, final NodeRef<Integer> key) {
		return ViewProperties.INTEGER_PROPERTY.getValue(settings, key.resolve(), (Integer) null);
	}

	@Override public void writeValue(final PanelSource settings, final NodeRef<Integer> setting, final Integer value) {
		// Ensure a minimum value of 1.
		final int setValue = Math.max(1, value);
		ViewProperties.INTEGER_PROPERTY.setValue(settings, setting.resolve(), setValue);
	}
}
