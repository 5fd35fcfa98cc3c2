package com.quarelia;

import java.util.TimeZone;

/**
 * The time-zone chooser of a date format panel (not com.quarelia.util.FormatException, an exception): the panel
 * reads the chosen zone when it applies its formats.
 */
class FormatException extends ImageSheetWriter {

	private static final long serialVersionUID = 1L;

	final DateFormatPanel owner;

	FormatException(DateFormatPanel owner, TimeZone timeZone) {
		super(timeZone);
		this.owner = owner;
	}
}
