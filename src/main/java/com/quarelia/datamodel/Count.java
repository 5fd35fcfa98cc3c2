/*
 * Holds a non-negative int as an immutable value with equality, hashing and ordering by that int.
 * The factories differ only in whether the constructor runs its size check: zero, one, maximum and
 * ofUnchecked skip it, and every other of* factory enables it. capped lifts small counts to
 * DEFAULT (10000), depending on a global setting. The static block sets a prefix only when none is
 * present and fills REPORT_PREFIX, which is used when reporting large values.
 */
package com.quarelia.datamodel;

public final class Count implements Comparable<Count>, com.quarelia.util.TimeSource {

	public static final boolean CHECKS_ENABLED = false;
	private final int value;
	private static String prefix = null;
	private static final String REPORT_PREFIX;

	static {
		if (getPrefix() == null)
			setPrefix("");
		// Decodes the report prefix.
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int xorKey;
			switch (index % 7) {
				case 0:
					xorKey = 1;
					break;
				case 1:
					xorKey = 24;
					break;
				case 2:
					xorKey = 59;
					break;
				case 3:
					xorKey = 22;
					break;
				case 4:
					xorKey = 25;
					break;
				case 5:
					xorKey = 94;
					break;
				default:
					xorKey = 43;
					break;
			}
			chars[index] = (char) (chars[index] ^ (17 ^ xorKey));
			index++;
		} while (index < chars.length);
		REPORT_PREFIX = new String(chars).intern();
	}

	/**
	 * A negative value always throws; with checks on, a value over 100000 is reported as
	 * REPORT_PREFIX followed by the number but is still stored, so ofChecked(150000) yields a
	 * Count of 150000.
	 */
	Count(int value, boolean checks) {

		if (value < 0) {
			throw new IllegalStateException();
		} else if (checks && value > 100000) {
			com.quarelia.util.ErrorReporter2
					.report(REPORT_PREFIX + value);
		}
		this.value = value;
	}

	@Override
	public long getTimestamp() {
		return com.quarelia.util.ObjectSizer.objectSize(4L);
	}

	@Override
	public int hashCode() {
		// Gives 31 + value, so equal counts hash equally, as equals requires.
		final int prime = 31;
		int result = 1;
		result = prime * result + value;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Count other = (Count) obj;
		if (value != other.value)
			return false;
		return true;
	}

	@Override
	public int compareTo(Count o) {
		// A null argument ranks below every Count.
		if (o == null) {
			return +1;
		} else {
			return Integer.compare(value, o.value);
		}
	}

	@Override
	public String toString() {
		return "" + value;
	}

	public int getValue() {
		return value;
	}

	public Position2 toBow() {
		return Position2.atOrigin(Grid.of(value));
	}

	public boolean isZero() {
		return (value == 0);
	}

	/**
	 * Returns this rather than a new instance when the value already reaches min.
	 */
	private Count atLeast(int min) {
		if (value < min) {
			return Count.ofUnchecked(min);
		} else {
			return this;
		}
	}

	/**
	 * With Settings enabled, only zero is replaced by DEFAULT; otherwise any value below 10000 is
	 * raised, so 500 becomes DEFAULT and 20000 comes back unchanged.
	 */
	public Count capped() {
		if (com.quarelia.util.Settings.isEnabled()) {
			if (isZero())
				return DEFAULT;
			else
				return this;
		} else {
			return atLeast(DEFAULT.getValue());
		}
	}

	public static Count zero() {
		return new Count(0, false);
	}

	public static Count one() {
		return new Count(1, false);
	}

	public static Count maximum() {
		return new Count(Integer.MAX_VALUE, false);
	}

	public static Count ofUnchecked(int value) {
		return new Count(value, false);
	}

	public static Count ofChecked(int value) {
		return new Count(value, true);
	}

	public static Count ofValidated(int value) {
		return new Count(value, true);
	}

	public static Count ofVerified(int value) {
		return new Count(value, true);
	}

	public static Count ofSafe(int value) {
		return new Count(value, true);
	}

	public static Count ofStrict(int value) {
		return new Count(value, true);
	}

	public static Count ofLimited(int value) {
		return new Count(value, true);
	}

	static final int DEFAULT_CAPACITY = 10000;
	/**
	 * Built without the size check, so creating it never reports.
	 */
	public static final Count DEFAULT = new Count(DEFAULT_CAPACITY, false);
	public static final Count LIMIT = DEFAULT;

	public static void setPrefix(String val) {
		prefix = val;
	}

	public static String getPrefix() {
		return prefix;
	}
}
