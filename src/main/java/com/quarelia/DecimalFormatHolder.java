package com.quarelia;

import java.text.NumberFormat;

import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.ThreadLocalFormat;

/**
 * The decimal format of a variable (AbstractVariable.getDecimalFormat), one per thread: numbers with their
 * decimals in the variable's locale.
 */
class DecimalFormatHolder extends ThreadLocalFormat<NumberFormat> {

	final AbstractVariable variable;

	DecimalFormatHolder(final AbstractVariable variable) {
		this.variable = variable;
	}

	@Override
	protected NumberFormat create() {
		return LocaleNumberFormats.forLocale(variable.getLocale().locale).decimal.get();
	}
}
