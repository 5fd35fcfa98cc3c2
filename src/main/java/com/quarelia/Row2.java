package com.quarelia;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A field of a data table as the editors see it: its name, the kind of its
 * values, and what is known about them: the enumerated values, or the
 * statistics of its numbers and dates. The column node of a table,
 * {@link AbstractNode}, is one: its kind and statistics are those of its
 * column's values.
 */
public class Row2 extends ColumnMeta {

	/** Kinds of values. */
	public static final int TEXT = 0;
	public static final int INTEGER = 1;
	public static final int DECIMAL = 2;
	public static final int DATE = 3;

	private final String name;

	/** The kind of the values; -1 where it follows the class of the values ({@link #getType()}). */
	private final int kind;

	/** The fixed values; made when first asked for (most fields have none). */
	private Enumeration enumeration;

	private NumericStatistics integerStatistics;

	private DescriptiveStatistics decimalStatistics;

	private DateRangeSeries dateRange;

	private boolean enabled = true;

	/** A field whose kind follows the class of its values (a column node's). */
	protected Row2() {
		this(null, -1);
	}

	public Row2(String name, int kind) {
		this.name = name;
		this.kind = kind;
	}

	public String getName() {
		return this.name;
	}

	public int getKind() {
		if (this.kind >= 0) {
			return this.kind;
		}
		Class type = getType();
		if (type == Integer.class || type == Long.class || type == Short.class || type == Byte.class) {
			return INTEGER;
		}
		if (type != null && Number.class.isAssignableFrom(type)) {
			return DECIMAL;
		}
		if (type != null && java.util.Date.class.isAssignableFrom(type)) {
			return DATE;
		}
		return TEXT;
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
		return getKind() == TEXT;
	}

	public boolean isInteger() {
		return getKind() == INTEGER;
	}

	public boolean isDecimal() {
		return getKind() == DECIMAL;
	}

	public boolean isDate() {
		return getKind() == DATE;
	}

	/** Whether the field takes its values from a fixed list. */
	public boolean isEnumerated() {
		return this.enumeration != null && !this.enumeration.values.isEmpty();
	}

	public Enumeration getEnumeration() {
		if (this.enumeration == null) {
			this.enumeration = new Enumeration();
		}
		return this.enumeration;
	}

	/** The statistics of the whole numbers; a column node's, where none are set, those of its column's values. */
	public NumericStatistics getIntegerStatistics() {
		if (this.integerStatistics == null && this instanceof AbstractNode) {
			AbstractNode node = (AbstractNode) this;
			return new NumericStatistics(node.getLongValues(), node);
		}
		return this.integerStatistics;
	}

	/** The statistics of the field's values as their kind has them: whole numbers, decimals or dates; none for text. */
	public AbstractStatistics getStatistics() {
		switch (getKind()) {
		case INTEGER:
			return getIntegerStatistics();
		case DECIMAL:
			return getDecimalStatistics();
		case DATE:
			return getDateRange();
		default:
			return null;
		}
	}

	public void setIntegerStatistics(NumericStatistics statistics) {
		this.integerStatistics = statistics;
	}

	/** The statistics of the decimals; a column node's, where none are set, those of its column's values. */
	public DescriptiveStatistics getDecimalStatistics() {
		if (this.decimalStatistics == null && this instanceof AbstractNode) {
			AbstractNode node = (AbstractNode) this;
			return new DescriptiveStatistics(node.getDoubleValues(), node);
		}
		return this.decimalStatistics;
	}

	public void setDecimalStatistics(DescriptiveStatistics statistics) {
		this.decimalStatistics = statistics;
	}

	/** The range of the dates; a column node's, where none is set, that of its column's values. */
	public DateRangeSeries getDateRange() {
		if (this.dateRange == null && this instanceof AbstractNode) {
			AbstractNode node = (AbstractNode) this;
			return new DateRangeSeries(node.getDateValues(), node);
		}
		return this.dateRange;
	}

	public void setDateRange(DateRangeSeries range) {
		this.dateRange = range;
	}

	/**
	 * The items of a multi-valued text of the field: the parts between the separator that the table of a column
	 * node splits its values by; the whole text where the field has no separator.
	 */
	public com.quarelia.util.StringIterator split(String text) {
		String separator = null;
		if (this instanceof AbstractNode) {
			AbstractNode node = (AbstractNode) this;
			SortableField splitter = node.getTable() == null ? null : node.getTable().getSplitter(node.getIndex());
			separator = splitter == null ? null : splitter.getSeparator();
		}
		return new com.quarelia.util.StringIterator(text, separator);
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
		return getName();
	}

	/** The fixed values of an enumerated field, each with its label, in their order. */
	public static final class Enumeration implements ValueEnumeration {

		private final Map<Object, String> values = new LinkedHashMap<>();

		public void put(Object value, String label) {
			this.values.put(value, label);
		}

		public Map<Object, String> getValueMap() {
			return Collections.unmodifiableMap(this.values);
		}

		/** The texts of the values, in their order: each value's label, else the value itself as text. */
		@Override
		public String[] getValues() {
			final String[] texts = new String[this.values.size()];
			int i = 0;
			for (Map.Entry<Object, String> entry : this.values.entrySet()) {
				texts[i++] = entry.getValue() != null ? entry.getValue() : String.valueOf(entry.getKey());
			}
			return texts;
		}
	}
}
