package com.quarelia.datamodel;

import java.util.function.Supplier;

import com.quarelia.util.FormatSettings;

/**
 * A value whose text the given supplier gives each time it is described.
 */
class SuppliedTextProvider extends DisplayValue<TaskMarker> {

	final Supplier<String> supplier;

	SuppliedTextProvider(Supplier<String> supplier) {
		this.supplier = supplier;
	}

	@Override
	public String describe(FormatSettings uc, boolean genericCode) {
		return this.supplier.get();
	}

}
