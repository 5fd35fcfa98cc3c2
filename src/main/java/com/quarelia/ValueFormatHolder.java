package com.quarelia;

import java.text.Format;

import com.quarelia.util.ThreadLocalFormat;

/**
 * The value format of a variable (AbstractVariable.getValueFormat), one per thread: the format that the
 * variable builds from its pattern in its locale.
 */
class ValueFormatHolder extends ThreadLocalFormat<Format> {

	final AbstractVariable variable;

	final String pattern;

	ValueFormatHolder(final AbstractVariable variable, final String pattern) {
		this.variable = variable;
		this.pattern = pattern;
	}

	@Override
	protected Format create() {
		return variable.createFormat(pattern, variable.getLocale(), false);
	}
}
