package com.quarelia;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjuster;
import java.util.Date;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.DateFormatCache;

/**
 * Parses a value as a Date through DateConverter, then rounds it down in the context's time zone.
 * The date is moved to that zone, optionally shifted by a TemporalAdjuster, and truncated to the
 * given unit. For example, 14:37 with HOURS becomes 14:00 local time.
 */
class TruncatedDateConverter extends DateConverter {
	
	protected final ZoneId zone;
	
	protected final TemporalAdjuster adjuster;
	
	protected final ChronoUnit unit;

	TruncatedDateConverter(
			final FormatSettings context,
			final ErrorFactory errorReporter,
			final DateFormatCache dateFormatCache,
			TemporalAdjuster adjuster,
			ChronoUnit unit) {
		super(context, errorReporter, dateFormatCache);
		
		// The unit must be longer than a minute and at most a day, e.g. HOURS or DAYS; this is
		// only checked when assertions are enabled.
		assert unit.getDuration().compareTo(Duration.ofDays(1)) <=  0;
		assert unit.getDuration().compareTo(Duration.ofMinutes(1)) >  0;
		
		this.adjuster = adjuster;
		
		this.unit = unit;
		
		// The zone is taken once from the context, so truncation uses the zone in effect at
		// construction.
		this.zone = context.zoneId;
	}

	@Override
	public Object convert(Object originalValue)
		throws ConversionException {
		Object o = super.convert(originalValue);
		if (o == null)
			return null;
		Date d = (Date) o;
		ZonedDateTime z = ZonedDateTime.ofInstant(
				d.toInstant(),
				zone);
		if (adjuster!=null) {
			z = z.with(adjuster);
		}
		// Truncation runs after the adjuster, so an adjusted date is still cut down to the unit.
		z = z.truncatedTo(unit);
		d = Date.from(z.toInstant());
		return d;
	}
}
