package com.quarelia;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The {@link ValueView} of a date variable; its option is a {@link DateSetting}, whose pattern the panel's menu edits.
 * A date is a whole number of milliseconds, shown in the option's pattern.
 */
public class DateValueView extends LongValueView {
	private static final long serialVersionUID = 1L;

	public DateValueView(BlockSource source, DateSetting option) {
		super(source, option);
	}

	/** The date in the option's pattern. */
	@Override
	protected String format(long value) {
		return new SimpleDateFormat(((DateSetting) getOption()).pattern).format(new Date(value));
	}
}
