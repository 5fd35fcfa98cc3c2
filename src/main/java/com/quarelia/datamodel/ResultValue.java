package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * The value a matrix routine ({@link CovarianceTask}) hands on beside its output: the reader of its input, as
 * {@link FixedValueSupplier} holds its routine; it shows no text.
 */
class ResultValue<T> extends DisplayValue<TaskMarker> {

	final T source;

	ResultValue(T source) {
		this.source = source;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		return null;
	}
}
