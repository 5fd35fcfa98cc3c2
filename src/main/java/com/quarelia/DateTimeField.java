package com.quarelia;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.quarelia.util.ThreadLocalFormat;

/**
 * A text field for a date, a date with its time or a time alone (see {@link DateMode}), read and written
 * in the given time zone; like the other delayed fields it commits its text to its owner after a pause.
 */
@SuppressWarnings("serial")
public class DateTimeField extends DelayedUpdateValidatedTextField<Date> {

	public DateTimeField(DelayedSource owner, DateMode mode, TimeZone timeZone) {
		super(owner, formatFor(mode, timeZone), null);
	}

	private static ThreadLocalFormat<DateFormat> formatFor(final DateMode mode, final TimeZone timeZone) {
		return new ThreadLocalFormat<DateFormat>() {
			@Override
			protected DateFormat create() {
				final DateFormat format;
				if (mode == DateMode.DATE_ONLY) {
					format = DateFormat.getDateInstance(DateFormat.MEDIUM);
				} else if (mode == DateMode.TIME_ONLY) {
					format = DateFormat.getTimeInstance(DateFormat.MEDIUM);
				} else {
					format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
				}
				if (timeZone != null) {
					format.setTimeZone(timeZone);
				}
				format.setLenient(false);
				return format;
			}
		};
	}

	/** The width of the field, in columns. */
	public void setFieldWidth(int columns) {
		setColumns(columns);
	}

	public Date getDate() {
		return getValue();
	}

	public void setDate(Date date) {
		setValue(date);
	}
}
