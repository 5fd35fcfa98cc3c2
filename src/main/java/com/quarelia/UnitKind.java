package com.quarelia;

/**
 * Length units of a page setup, with conversion between them.
 */
public enum UnitKind {
	INCH(1.0),
	CENTIMETER(2.54),
	MILLIMETER(25.4),
	PIXELS(72.0);

	/** The units that a user may choose for a printed page. */
	public static final UnitKind[] ALL_NO_PIXELS = { INCH, CENTIMETER, MILLIMETER };

	/** The stored identity of the unit. */
	public final Unit unit;

	private final double perInch;

	UnitKind(double perInch) {
		this.perInch = perInch;
		this.unit = new Unit(name());
	}

	public static double convert(double value, UnitKind from, UnitKind to) {
		if (from == to)
			return value;
		return value / from.perInch * to.perInch;
	}

	public static UnitKind fromName(String name) {
		for (UnitKind kind : values()) {
			if (kind.name().equalsIgnoreCase(name))
				return kind;
		}
		return INCH;
	}

	/** The name under which a unit is stored. */
	public static final class Unit {
		private final String key;

		Unit(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

		public String getName() {
			return key;
		}
	}
}
