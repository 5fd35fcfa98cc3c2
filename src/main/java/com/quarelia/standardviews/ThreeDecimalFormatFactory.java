package com.quarelia.standardviews;

import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThreadLocalFormat;

import java.text.DecimalFormat;

/** The three-decimal number format of a {@link ResultDialog} (its slope column), one per thread. */
class ThreeDecimalFormatFactory extends ThreadLocalFormat<DecimalFormat> {

	@Override
	protected DecimalFormat create() {
		return new DecimalFormat("0.000", SizeAndTimeFormatter.getCurrent().getFormatSymbols());
	}
}
