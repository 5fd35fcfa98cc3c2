package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * The value a matrix routine ({@link CovarianceTask}) hands on beside its output: the reader of its input, as
 * {@link FixedValueSupplier} holds its routine; it shows no text.
 */
class ResultValue<T> extends DisplayValue<TaskMarker> {

	final T source;

	/** What the routine wrote beside its output (the input readers of a report's document), or null. */
	final java.util.List<?> parts;

	ResultValue(T source) {
		this(source, null);
	}

	ResultValue(T source, java.util.List<?> parts) {
		this.source = source;
		this.parts = parts;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		return null;
	}
}
