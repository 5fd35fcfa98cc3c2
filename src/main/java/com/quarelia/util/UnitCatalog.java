package com.quarelia.util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Catalogue of the labels of DateRangeSeries' unit codes (UNIT_YEARS ... UNIT_MILLIS).
 * The labels are text of their own; entries are added through register().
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

	private UnitCatalog() {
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
