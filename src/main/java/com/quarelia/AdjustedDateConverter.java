package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.DateFormatCache;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjuster;
import java.util.Date;

/**
 * A date converter for a pattern that names only a part of a date: the parsed date is truncated to the unit, in the
 * time zone of the conversion, and then moved by the adjuster, if there is one (to the first day of its month or year).
 */
class AdjustedDateConverter extends DateConverter {

	private final TemporalAdjuster adjuster;
	private final ChronoUnit unit;

	AdjustedDateConverter(final FormatSettings context, final ErrorFactory errorFactory, final DateFormatCache dateParser, final TemporalAdjuster adjuster, final ChronoUnit unit) {
		super(context, errorFactory, dateParser);
		this.adjuster = adjuster;
		this.unit = unit;
	}

	@Override
	public Object convert(final Object obj) throws ConversionException {
		final Object o = super.convert(obj);
		if (o == null) return null;

		ZonedDateTime time = ((Date) o).toInstant().atZone(context.zoneId).truncatedTo(unit);
		if (adjuster != null) time = time.with(adjuster);
		return Date.from(time.toInstant());
	}
}
