/*
 * Holds a DoubleMatrixReader as a DisplayValue whose describe returns null and whose getValue is
 * the inherited null.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

class FixedValueSupplier extends DisplayValue<TaskMarker> {

	final DoubleMatrixReader source;

	FixedValueSupplier(DoubleMatrixReader source) {
		this.source = source;
	}

	@Override
	public String describe(FormatSettings settings, boolean editing) {
		return null;
	}
}
