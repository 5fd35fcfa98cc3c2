package com.quarelia;

import java.text.NumberFormat;

import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.ThreadLocalFormat;

/**
 * The integer format of a variable (AbstractVariable.getIntegerFormat), one per thread: whole numbers in the
 * variable's locale.
 */
class IntegerFormatHolder extends ThreadLocalFormat<NumberFormat> {

	final AbstractVariable variable;

	IntegerFormatHolder(final AbstractVariable variable) {
		this.variable = variable;
	}

	@Override
	protected NumberFormat create() {
		return LocaleNumberFormats.forLocale(variable.getLocale().locale).integer.get();
	}
}
