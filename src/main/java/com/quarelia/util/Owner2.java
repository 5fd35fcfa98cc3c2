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

	/** The thread group that the discovery of other running instances (MulticastDiscovery) runs its threads in. */
	public final ThreadGroup threadGroup = ThreadUtil.getServiceGroup();

	/** Whether the discovery logs what it sends and receives on the error stream. */
	public boolean count;

	/** The other running instances found, by id, with the time their announcement runs out (System.currentTimeMillis()). */
	private final Map<UniqueId, ChartBuilder> instances = new LinkedHashMap<>();
	private final Map<UniqueId, Long> expiries = new LinkedHashMap<>();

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

	/**
	 * The announcement of this instance that the discovery sends: its id, no flags (the sender marks its first one
	 * as a broadcast) and no properties; the argument does not change it.
	 */
	public ChartBuilder buildLocalInfo(final boolean current) {
		final ChartBuilder info = new ChartBuilder();
		info.revision = IdentityProvider.current();
		return info;
	}

	/** The announcement of this instance that asks the others to answer at once (flags 2), as a ping sends it. */
	public ChartBuilder buildRequest() {
		final ChartBuilder info = buildLocalInfo(true);
		info.flags = 2;
		return info;
	}

	/** Keeps the announcement of another instance until the given time; an instance announced again is renewed. */
	public synchronized void register(final ChartBuilder info, final long expiresAt) {
		instances.put(info.revision, info);
		expiries.put(info.revision, expiresAt);
	}

	/** The announcements of the other instances that have not run out. */
	public synchronized List<ChartBuilder> getInstances() {
		final long now = System.currentTimeMillis();
		expiries.values().removeIf(expiresAt -> expiresAt < now);
		instances.keySet().retainAll(expiries.keySet());
		return new ArrayList<>(instances.values());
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
