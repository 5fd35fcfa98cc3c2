/*
 * Reads and writes a Double through the SettingKeys.DOUBLE property of the source, without using
 * the path; read passes null as the fallback value.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractValueHandler2;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.NodeRef;

class DoubleSettingHandler extends AbstractValueHandler2<Double> {

	@Override
	public void writeValue(final PanelSource source, final NodeRef<Double> path, final Double value) {
		SettingKeys.DOUBLE.set(source, value);
	}

	@Override
	public Double read(final PanelSource source, final NodeRef<Double> path) {
		return SettingKeys.DOUBLE.get(source, (Double) null);

	}

	@Override
	protected Property getSchema() {
		return SettingKeys.DOUBLE;
	}

}
