package com.quarelia.util;

import java.text.SimpleDateFormat;

/**
 * The format of a {@link DateFormatSpec}, made once in each thread that uses it.
 */
class FormatCache extends ThreadLocalFormat<SimpleDateFormat> {

	final DateFormatSpec owner;

	FormatCache(DateFormatSpec owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected SimpleDateFormat create() {
		return DateFormats.patternFormat(owner.getPattern(), owner.locale);
	}
}
