package com.quarelia;

import java.text.SimpleDateFormat;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.ThreadLocalFormat;

/**
 * The time format of a variable (AbstractVariable.getTimeFormat), one per thread: times of day in the
 * variable's locale.
 */
class TimeFormatHolder extends ThreadLocalFormat<SimpleDateFormat> {

	final AbstractVariable variable;

	TimeFormatHolder(final AbstractVariable variable) {
		this.variable = variable;
	}

	@Override
	protected SimpleDateFormat create() {
		return (SimpleDateFormat) DateFormatCache.forKey(variable.getLocale()).getTimeFormat().clone();
	}
}
