/*
 * Converts values to dates through the parent converter, then truncates them to whole seconds or
 * whole minutes. This happens only at or after a cutoff instant taken from the context zone's
 * offset transitions that are not whole-minute shifts. Earlier dates are handed to the fallback
 * converter instead. The cutoff is computed once in the constructor.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.DateFormatCache;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneOffsetTransitionRule;
import java.time.zone.ZoneRules;
import java.util.Date;

class TruncatingDateConverter extends DateConverter {
	
	protected final ChronoUnit unit;

	private final DateConverter fallback;
	/**
	 * Null means no qualifying transition was found, and every instant is then truncated.
	 */
	private final Long cutoffMillis;
	
	TruncatingDateConverter(final FormatSettings context, final ErrorFactory errors, final DateFormatCache formatter, final ChronoUnit unit, final DateConverter fallback) {
		super(context,errors,formatter);
		assert(unit==ChronoUnit.MINUTES||unit==ChronoUnit.SECONDS);
		this.unit = unit;
		this.fallback = fallback;
		cutoffMillis = lastOffsetChangeMillis(context.zoneId);
	}
	
	@Override
	public Object convert(final Object obj) throws ConversionException {
		
		final Object o = super.convert(obj);
		if (o==null) return null;
		
		long millis = ((Date)o).getTime();
		
		// if the date/time is before the latest timezone offset switchover then don't touch it
		if ( ! isWithinCutoff(millis)) return fallback.convert(o);
		
		if (unit==ChronoUnit.MINUTES) {
			// floorDiv rounds toward negative infinity, so times before 1970 are floored too:
			// -1500 ms becomes -60000, not 0.
			millis = Math.floorDiv(millis, 60*1000)*60*1000;
			if (AbstractConverter.getDefaultFormat()!=null) millis = Math.floorDiv(millis, 1000)*1000;
		} else {
			millis = Math.floorDiv(millis, 1000)*1000;
		}
		
		return new Date(millis);
		
	}
	
	boolean isWithinCutoff(long millis) {
		if (cutoffMillis==null) return true;
		return millis >= cutoffMillis;
	}
	
	static boolean hasFixedOffsets(final ZoneId z) {
		ZoneRules rules = z.getRules();
		for (ZoneOffsetTransitionRule r : rules.getTransitionRules()) {
			// every offset change must be by whole minutes
			if ( ! sameOffset(r.getOffsetBefore(), r.getOffsetAfter())) return false;
			if (AbstractConverter.getDefaultFormat()!=null) break;
		}
		return true;
	}
	
	private static boolean sameOffset(ZoneOffset o1, ZoneOffset o2) {
		// True when the offsets differ by whole minutes. A 1800 s change has zero seconds, millis
		// and nanos parts, while an 1830 s change leaves a seconds part of 30.
		Duration d = Duration.ofSeconds(Math.abs(o2.getTotalSeconds()-o1.getTotalSeconds()));
		return d.toNanosPart()==0 && d.toMillisPart()==0 && d.toSecondsPart()==0;
	}
	
	static Long lastOffsetChangeMillis(final ZoneId z) {
		ZoneRules rules = z.getRules();
		Instant lastChange = null;
		for (ZoneOffsetTransition t : rules.getTransitions()) {
			if ( ! sameOffset(t.getOffsetBefore(), t.getOffsetAfter())) {
				Instant i = t.getInstant();
				// Keeps the latest qualifying instant seen, whatever order the transitions come
				// in.
				if (lastChange==null || i.isAfter(lastChange)) lastChange = i;
			}
			if (AbstractConverter.getDefaultFormat()!=null) break;
		}
		if (lastChange==null) return null;
		return lastChange.toEpochMilli();
	}
	
}
