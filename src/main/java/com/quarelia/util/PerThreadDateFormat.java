/*
 * Gives each thread its own date format, created on first use as the owner source's short
 * date-time format.
 */
package com.quarelia.util;

import java.text.DateFormat;

class PerThreadDateFormat extends ThreadLocalFormat<DateFormat> {
	
	final DateFormatSource owner;

	PerThreadDateFormat(DateFormatSource owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected DateFormat create() {
		return owner.getSource().getShortDateTimeFormat();
	}
	
}
