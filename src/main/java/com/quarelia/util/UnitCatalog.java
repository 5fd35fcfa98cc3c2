package com.quarelia.util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Catalogue of the labels of DateRangeSeries' unit codes (UNIT_YEARS ... UNIT_MILLIS).
 * The labels are the units' names in the Owner2 registry; more entries are added through register().
 */
public final class UnitCatalog {

	public static final UnitCatalog units = new UnitCatalog();

	/** A unit code and its (localized) label. */
	public static final class Unit {
		public final int code;
		public final Supplier<String> label;

		public Unit(final int code, final Supplier<String> label) {
			this.code = code;
			this.label = label;
		}
	}

	private final Map<Integer, Unit> byCode = new HashMap<>();

	/** Registers a label for each unit of the Owner2 registry: its localized singular name. */
	private UnitCatalog() {
		for (final NamedInterval n : Owner2.instance.all())
			register(new Unit(n.amount, () -> n.secondary.getPrimary()));
	}

	public synchronized void register(final Unit unit) {
		byCode.put(unit.code, unit);
	}

	/** @throws IllegalArgumentException if no unit with this code is registered */
	public synchronized Unit lookup(final int code) {
		final Unit u = byCode.get(code);
		if (u == null)
			throw new IllegalArgumentException(String.valueOf(code));
		return u;
	}
}
