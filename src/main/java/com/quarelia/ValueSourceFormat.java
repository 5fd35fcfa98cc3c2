package com.quarelia;

import java.text.NumberFormat;

import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThreadLocalFormat;

/**
 * The per-thread number format of a {@link NumberSpinnerModel}: fractions for signed models, whole numbers otherwise.
 */
public class ValueSourceFormat extends ThreadLocalFormat<NumberFormat> {

	private final NumberSpinnerModel model;

	public ValueSourceFormat(final NumberSpinnerModel model) {
		this.model = model;
	}

	@Override
	protected NumberFormat create() {
		final SizeAndTimeFormatter formatter = SizeAndTimeFormatter.getCurrent();
		final NumberFormat format = this.model.signed ? formatter.getNumberFormat() : formatter.getIntegerFormat();
		return (NumberFormat) format.clone();
	}
}
