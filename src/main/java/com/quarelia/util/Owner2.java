package com.quarelia.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Registry of the named time units (NamedInterval), keyed by unit code (TimeInterval.unit: 1 = year ... 8 = millisecond).
 * The eight units of DateRangeSeries.UNIT_CODES are registered when the registry is made; their names are message keys
 * that NamedInterval's secondary names resolve through Messages. Units without a fixed length (year, month, week) have
 * no TimeUnit.
 */
public final class Owner2 {

	public static final Owner2 instance = new Owner2();

	/** The same registry, under the name that the unit menus and DurationFunction use. */
	public static final Owner2 UNITS = instance;

	private final Map<Integer, NamedInterval> byCode = new LinkedHashMap<>();

	private Owner2() {
		register(new NamedInterval(1, null, "year", "years", "full years"));
		register(new NamedInterval(2, null, "month", "months", "full months"));
		register(new NamedInterval(3, null, "week", "weeks", "full weeks"));
		register(new NamedInterval(4, TimeUnit.DAYS, "day", "days", "full days"));
		register(new NamedInterval(5, TimeUnit.HOURS, "hour", "hours", "full hours"));
		register(new NamedInterval(6, TimeUnit.MINUTES, "minute", "minutes", "full minutes"));
		register(new NamedInterval(7, TimeUnit.SECONDS, "second", "seconds", "full seconds"));
		register(new NamedInterval(8, TimeUnit.MILLISECONDS, "millisecond", "milliseconds", "full milliseconds"));
	}

	public synchronized void register(final NamedInterval n) {
		byCode.put(n.amount, n);
	}

	/** @return the unit with this code, or null if none is registered */
	public synchronized NamedInterval lookup(final int unit) {
		return byCode.get(unit);
	}

	/** @return the unit that has this name (any of its secondary names, ignoring case), or null */
	public synchronized NamedInterval find(final String name) {
		for (final NamedInterval n : byCode.values())
			if (n.matchesAnyName(name))
				return n;
		return null;
	}

	public synchronized List<NamedInterval> all() {
		return new ArrayList<>(byCode.values());
	}

	/** @return the registered units, in code order */
	public List<NamedInterval> values() {
		return all();
	}
}
