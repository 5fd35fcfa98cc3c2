package com.quarelia;

import java.io.Serializable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class CountCondition
{
	private final TimedCache cache;
	final String label;
	private final Integer limit;
	final boolean accepting;

	private static final String[] strings;

	static {
		final String[] decoded = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();

		// Decode the string table, chunk by chunk, from two packed parts
		int chunkLength = '\u0005';
		int pos = -1;
		int key = 90;
		boolean lastPart = false;
		if (packed.length() > 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 65;
						break;
					case 1:
						mask = 122;
						break;
					case 2:
						mask = 64;
						break;
					case 3:
						mask = 68;
						break;
					case 4:
						mask = 66;
						break;
					case 5:
						mask = 110;
						break;
					default:
						mask = 91;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0006';
			pos = -1;
			key = 39;
		}
		strings = decoded;
	}

	CountCondition(final TimedCache cache, final String name, final Integer limit) {
		this(cache, name, limit, false);
	}

	CountCondition(final TimedCache cache, final String name, final Integer limit, final boolean accepting) {
		this.cache = cache;
		this.label = name;
		this.limit = limit;
		this.accepting = accepting;
	}

	boolean isUnbounded() {
		return this.limit == null;
	}

	Stream<SeatHoldMap> stream() {
		if (this.accepting) {
			return this.cache.groupsAccepting(this);
		}
		return this.cache.groupsWithValue(this);
	}

	long count() {
		return this.stream().count();
	}

	boolean withinLimit() {
		if (this.isUnbounded()) {
			return true;
		}
		return this.count() < this.limit;
	}

	boolean isEquivalent(final CountCondition countCondition) {
		return this == countCondition || (!this.accepting && !countCondition.accepting && this.cache.mergeValues(this, countCondition) == this);
	}

	@Override
	public String toString() {
		return this.summary();
	}

	String limitText() {
		if (this.isUnbounded()) {
			return this.label + strings[7];
		}
		return this.label + "" + this.limit + "";
	}

	String summary() {
		final Serializable o = (this.limit == null) ? strings[10] : this.limit;
		return this.label + strings[8] + this.count() + strings[4] + o + "";
	}

	String describeKey() {
		final Serializable o = (this.limit == null) ? strings[9] : this.limit;
		return strings[5] + com.quarelia.util.TextEscaper.escape(this.label) + strings[13] + this.count() + strings[6] + o + "";
	}

	String toReport() {
		final String summary = this.summary();
		final String s = this.stream().map(seatHoldMap -> strings[11] + seatHoldMap.describe()).collect(Collectors.joining("\n"));
		return strings[12] + summary + strings[14] + s;
	}

	String toFullReport() {
		return this.describeKey() + strings[3] + this.stream().map(seatHoldMap -> strings[1] + seatHoldMap.summary() + strings[0]).collect(Collectors.joining()) + strings[2];
	}
}
