package com.quarelia.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the named time units (NamedInterval), keyed by unit code (TimeInterval.unit: 1 = year ... 8 = millisecond).
 * The units' names are text of their own; entries are added through register().
 */
public final class Owner2 {

	public static final Owner2 instance = new Owner2();

	private final Map<Integer, NamedInterval> byCode = new LinkedHashMap<>();

	private Owner2() {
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
}
