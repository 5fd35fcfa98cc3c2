package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseDataItem;
import com.quarelia.Breakdown;
import com.quarelia.SelectionModel;
import com.quarelia.DataTable2;
import com.quarelia.SelectionFactory;
import com.quarelia.SubsetSelection;

public class BreakdownCursor {

	public final int index;
	private final ChartItemList provider;
	final Breakdown baseLevel;
	final int size;
	Breakdown level = null;
	com.quarelia.util.TrackedHandle query;
	SubsetSelection result;

	BreakdownCursor(ChartItemList provider, int index, Breakdown baseLevel) {
		this.provider = provider;
		this.index = index;
		this.baseLevel = baseLevel;
		level = this.baseLevel;
		size = provider.incrementCount(index);
	}

	void open(DataTable2 table) {
		if (query != null) throw new IllegalStateException(strings[0]);
		query = SelectionFactory.create(provider.owner, provider.registry, table, level, strings[4] + FlagCodes.nameOf(index));
		result = (SubsetSelection) query.getParent();
	}

	void setLevel(Breakdown l) {
		level = l;
	}

	SelectionModel getResultSet() {
		return result.getModel();
	}

	/** The item of this level's result at the given index: on the measures level, the item of that measure. */
	public BaseDataItem getMeasure(int index) {
		return getResultSet().getItem(index);
	}

	@Override
	public String toString() {
		return strings[3] + FlagCodes.nameOf(index) + strings[2] + index + strings[1] + size;
	}

	private static final String[] strings;
	static {
		String[] decoded = new String[5];
		int count = 0;
		count = decode(decoded, count, "", '\u0010', 29);
		decode(decoded, count, "", '\u0006', 96);
		strings = decoded;
	}

	// XOR-decodes a blob of length-prefixed strings into out, starting at count; returns the new count
	private static int decode(String[] out, int count, String blob, int length, int seed) {
		int pos = -1;
		if (blob.length() == 0) return count;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 126;
					break;
				case 4:
					mask = 52;
					break;
				case 5:
					mask = 101;
					break;
				default:
					mask = 43;
					break;
				}
				chars[k] = (char) (chars[k] ^ (seed ^ mask));
				k++;
			} while (k < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) {
				return count;
			}
			length = blob.charAt(pos);
		}
	}
}
