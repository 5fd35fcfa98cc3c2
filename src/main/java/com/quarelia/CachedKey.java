/*
 * Names a table column by key and optional context, turns it into a column index or a ValueMapper2
 * accessor, and turns a numeric interval on that column into a row BitSet. The accessor is
 * reference-counted: acquire builds it, nested acquires share it, and the last matching release
 * drops it. getValue returns the cached accessor when there is one, and otherwise builds a new one
 * on each call. The setters reset key and context through clear, and report and exception text
 * comes from the messages table, which is filled once at class load.
 */
package com.quarelia;

import java.util.BitSet;
import java.util.Date;

public class CachedKey {
	private static final String[] messages;

	static {
		String[] decoded = new String[5];
		int count = decodeBlock("", '\'', 8, decoded, 0);
		decodeBlock("", '<', 86, decoded, count);
		messages = decoded;
	}

	// A block holds length-prefixed encoded segments; the first length is passed in.
	private static int decodeBlock(String data, int length, int key, String[] out, int count) {
		// Empty data leaves count unchanged; otherwise each pass decodes length chars, and the
		// char right after that segment gives the next segment's length.
		if (data.isEmpty()) return count;
		int pos = 0;
		while (true) {
			out[count++] = decode(data.substring(pos, pos + length), key);
			pos += length;
			if (pos >= data.length())
				return count;
			length = data.charAt(pos++);
		}
	}

	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 72;
				break;
			case 2:
				mask = 83;
				break;
			case 3:
				mask = 2;
				break;
			case 4:
				mask = 34;
				break;
			case 5:
				mask = 81;
				break;
			default:
				mask = 68;
				break;
			}
			// Each char is XORed with the key combined with a mask chosen by position modulo 7.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	String key;
	AbstractNode3 context;
	private transient ValueMapper2 cached;
	private transient int lockCount = 0;

	@Override
	public int hashCode() {
		int result = key.hashCode();
		if (context != null)
			result += context.hashCode();
		return result;
	}

	void clear() {
		key = null;
		context = null;
	}

	void copyFrom(CachedKey other) {
		clear();
		key = other.key;
		context = other.context;
	}

	void setKey(String key) {
		clear();
		this.key = key;
		context = null;
	}

	void setValue(ValueMapper2 newValue) {
		clear();
		key = newValue.getColumnMeta().getName();
		context = newValue.reset();
	}

	boolean rebind(ResolverBase resolver) throws FilterException {
		String newKey = ResolverBase.lookupName(resolver, key);
		if (newKey != null) {
			clear();
			key = newKey;
			return true;
		}
		return false;
	}

	/**
	 * indexOf yields -1 for an unknown key; that -1 is returned only when allowMissing is set, and
	 * otherwise the call throws.
	 */
	int indexIn(DataTable2 target, boolean allowMissing) {
		int index = target.indexOf(key);
		if (allowMissing || index != -1)
			return index;
		throw new RuntimeException(messages[3] + key);
	}

	/**
	 * Only the first of nested acquires builds the accessor: acquire, acquire, release leaves it
	 * cached, and the second release clears it.
	 */
	protected synchronized void acquire(DataTable2 target) {
		if (lockCount == 0) {
			if (cached != null)
				com.quarelia.util.ErrorReporter2
						.report(messages[0]);
			cached = createValue(target);
		}
		++lockCount;
	}

	protected synchronized void release() {
		--lockCount;
		if (lockCount != 0)
			return;
		if (cached == null)
			com.quarelia.util.ErrorReporter2
					.report(messages[1]);
		cached = null;
	}

	/**
	 * Shares the source's accessor without changing either key's lock count.
	 */
	protected synchronized void bindFrom(CachedKey srcKey) {
		if (srcKey.cached == null)
			com.quarelia.util.ErrorReporter2
					.report(messages[2]);
		cached = srcKey.cached;
	}

	/**
	 * Static, so the ambiguity report in getValue is made at most once across all instances.
	 */
	private static boolean warned = false;

	synchronized ValueMapper2 getValue(DataTable2 target, boolean isAmbiguous) {
		if (cached != null)
			return cached;
		if (!isAmbiguous || warned)
			return createValue(target);
		warned = true;
		com.quarelia.util.ErrorReporter2.report(messages[4]);
		return createValue(target);
	}

	private ValueMapper2 createValue(DataTable2 target) {
		return AccessorFactory.createAccessor(target,
				indexIn(target, false), context);
	}

	boolean matchesFilter(ChangeEvent2 event) {
		int index = indexIn(event.getContext(), true);
		if (index == -1)
			return false;
		if (event.isIncluded(index) || event.isExcluded(index)
				|| event.isAllItems()) {
			return true;
		}
		return false;
	}

	/**
	 * Widens the interval by half the error bar on each side (10..20 with a bar of 2 becomes
	 * 9..21), builds a filter suited to the column's type and returns its bits, or null for any
	 * other type.
	 */
	public BitSet selectRange(double lowValue, double highValue,
			double positionErrorBar, DataTable2 ctx) {
		int[] temp = IntPool.acquire();
		BitSet result = null;
		double threshold = 0.5d * positionErrorBar;
		if (positionErrorBar > 0) {
			lowValue = lowValue - threshold;
			highValue = highValue + threshold;
		}
		final int index = indexIn(ctx, false);
		SelectionTreeNode filter = null;
		if (ctx.isDoubleType(index)) {
			filter = new DoubleItem(ctx, index, lowValue, highValue, false);
		} else if (ctx.isLongType(index)) {
			// Rounding outward keeps the whole interval, so 9.5..20.2 becomes 9..21.
			filter = new LongInterval(ctx, index, (long) Math
					.floor(lowValue), (long) Math.ceil(highValue), false);
		} else if (ctx.isRangeType(index)) {
			ValueMapper2 value = getValue(ctx, false);
			// Casting to float can move a bound inward, so each such bound is stepped one float
			// outward.
			float lowest = (float) lowValue;
			if (lowest > lowValue)
				lowest = Math.nextAfter(lowest, Double.NEGATIVE_INFINITY);
			float highest = (float) highValue;
			if (highest < highValue)
				highest = Math.nextUp(highest);
			Date lower = (Date) value.toNumber(lowest);
			Date upper = (Date) value.toNumber(highest);
			filter = new Range(ctx, index, lower.getTime(),
					upper.getTime(), false);
		} else {
			return null;
		}
		filter.setCaching(false);
		result = filter.getBits(ctx);
		return result;
	}
}
