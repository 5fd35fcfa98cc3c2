package com.quarelia;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A field of a data table as the editors see it: its name, the kind of its
 * values, and what is known about them: the enumerated values, or the
 * statistics of its numbers and dates.
 */
public class Row2 extends ModelFactory<Object> {

	/** Kinds of values. */
	public static final int TEXT = 0;
	public static final int INTEGER = 1;
	public static final int DECIMAL = 2;
	public static final int DATE = 3;

	private final String name;

	private final int kind;

	private final Enumeration enumeration = new Enumeration();

	private NumericStatistics integerStatistics;

	private DescriptiveStatistics decimalStatistics;

	private DateRangeSeries dateRange;

	private boolean enabled = true;

	public Row2(String name, int kind) {
		this.name = name;
		this.kind = kind;
	}

	public String getName() {
		return this.name;
	}

	public int getKind() {
		return this.kind;
	}

	/** The class of the field's values, as the type tokens name them. */
	public Class getType() {
		switch (this.kind) {
		case INTEGER:
			return com.quarelia.util.TypeTokens.INTEGER;
		case DECIMAL:
			return com.quarelia.util.TypeTokens.DECIMAL;
		case DATE:
			return com.quarelia.util.TypeTokens.DATE;
		default:
			return com.quarelia.util.TypeTokens.TEXT;
		}
	}

	public boolean isText() {
		return this.kind == TEXT;
	}

	public boolean isInteger() {
		return this.kind == INTEGER;
	}

	public boolean isDecimal() {
		return this.kind == DECIMAL;
	}

	public boolean isDate() {
		return this.kind == DATE;
	}

	/** Whether the field takes its values from a fixed list. */
	public boolean isEnumerated() {
		return !this.enumeration.values.isEmpty();
	}

	public Enumeration getEnumeration() {
		return this.enumeration;
	}

	public NumericStatistics getIntegerStatistics() {
		return this.integerStatistics;
	}

	public void setIntegerStatistics(NumericStatistics statistics) {
		this.integerStatistics = statistics;
	}

	public DescriptiveStatistics getDecimalStatistics() {
		return this.decimalStatistics;
	}

	public void setDecimalStatistics(DescriptiveStatistics statistics) {
		this.decimalStatistics = statistics;
	}

	public DateRangeSeries getDateRange() {
		return this.dateRange;
	}

	public void setDateRange(DateRangeSeries range) {
		this.dateRange = range;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	/** Takes the field out of use: it stays in the table but is no longer offered. */
	public void disable() {
		this.enabled = false;
	}

	@Override
	public String toString() {
		return this.name;
	}

	/** The fixed values of an enumerated field, each with its label, in their order. */
	public static final class Enumeration {

		private final Map<Object, String> values = new LinkedHashMap<>();

		public void put(Object value, String label) {
			this.values.put(value, label);
		}

		public Map<Object, String> getValueMap() {
			return Collections.unmodifiableMap(this.values);
		}
	}
}
