package com.quarelia.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Null-safe comparison of values: nulls first, numbers by their value, texts by the collation of a
 * locale, and other comparable values by their natural order.
 */
public final class LongCompare {

	/** A comparator of any values, in the order of {@link #compare(Object, Object)}. */
	public static final Comparator<Object> INSTANCE = LongCompare::compare;

	private static final Comparator<String> CASE_SENSITIVE = (a, b) -> compareStrings(a, b);

	private static final Comparator<String> CASE_INSENSITIVE = (a, b) -> compareText(a, b);

	private static String override;

	/** The marker that the loops of its callers test to go on; they stop after one pass where it is null. */
	private static final String flag = "";

	private LongCompare() {
	}

	/**
	 * Compares the values: nulls first, numbers by value, texts as texts, and comparable values by their order.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static int compare(final Object a, final Object b) {
		if (a == b) {
			return 0;
		}
		if (a == null) {
			return -1;
		}
		if (b == null) {
			return 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return compareNumbers((Number) a, (Number) b);
		}
		if (a instanceof String && b instanceof String) {
			return compareStrings((String) a, (String) b);
		}
		if (a instanceof Comparable && a.getClass().isInstance(b)) {
			return ((Comparable) a).compareTo(b);
		}
		return compareStrings(a.toString(), b.toString());
	}

	public static int compare(final long a, final long b) {
		return Long.compare(a, b);
	}

	public static int compare(final double a, final double b) {
		return Double.compare(a, b);
	}

	public static int compare(final int a, final int b) {
		return Integer.compare(a, b);
	}

	/**
	 * A comparator of values as {@link #compare(Object, Object, Object)} with the locale (or its language tag).
	 */
	public static Comparator<Object> create(final Object locale) {
		return (a, b) -> compare(a, b, locale);
	}

	/** A comparator of texts by the collation of the locale (see {@link #compare(Object, Object, Object)}). */
	public static Comparator<String> comparatorFor(final Locale locale) {
		return (a, b) -> compare(a, b, locale);
	}

	/**
	 * Compares the values; texts by the collation of the locale, where a locale or its language tag is given.
	 */
	public static int compare(final Object a, final Object b, final Object locale) {
		if (locale instanceof Locale && a instanceof String && b instanceof String) {
			return Collator.getInstance((Locale) locale).compare(a, b);
		}
		if (locale instanceof String && !((String) locale).isEmpty() && a instanceof String && b instanceof String) {
			return Collator.getInstance(Locale.forLanguageTag((String) locale)).compare(a, b);
		}
		return compare(a, b);
	}

	private static int compareNumbers(final Number a, final Number b) {
		if ((a instanceof Long || a instanceof Integer || a instanceof Short || a instanceof Byte)
				&& (b instanceof Long || b instanceof Integer || b instanceof Short || b instanceof Byte)) {
			return Long.compare(a.longValue(), b.longValue());
		}
		return Double.compare(a.doubleValue(), b.doubleValue());
	}

	/**
	 * Compares the texts by their characters, nulls first.
	 */
	public static int compareStrings(final String a, final String b) {
		if (a == b) {
			return 0;
		}
		if (a == null) {
			return -1;
		}
		if (b == null) {
			return 1;
		}
		return a.compareTo(b);
	}

	/**
	 * Compares the texts ignoring case, nulls first.
	 */
	public static int compareText(final String a, final String b) {
		if (a == b) {
			return 0;
		}
		if (a == null) {
			return -1;
		}
		if (b == null) {
			return 1;
		}
		final int c = a.compareToIgnoreCase(b);
		return c != 0 ? c : a.compareTo(b);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> Comparator<T> comparator() {
		return (Comparator) INSTANCE;
	}

	public static <T> Comparator<T> defaultComparator() {
		return comparator();
	}

	/** A comparator of any values, in the order of {@link #compare(Object, Object)}: the same as {@link #INSTANCE}. */
	public static Comparator<Object> general() {
		return INSTANCE;
	}

	public static Comparator<String> caseSensitive() {
		return CASE_SENSITIVE;
	}

	public static Comparator<String> caseInsensitive() {
		return CASE_INSENSITIVE;
	}

	/**
	 * Answers the pattern that overrides the formats that test it; none unless one is set.
	 */
	public static String getOverride() {
		return override;
	}

	public static String getFlag() {
		return flag;
	}

	public static String nullString() {
		return flag;
	}

	public static String getTag() {
		return flag;
	}

	/**
	 * Answers the comparator that orders the values by themselves, through {@link #compare(Object, Object)}.
	 */
	public static <T> Comparator<T> identityComparator() {
		return comparator();
	}
}
