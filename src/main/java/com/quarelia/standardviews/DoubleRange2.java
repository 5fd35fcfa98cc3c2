package com.quarelia.standardviews;

import com.quarelia.util.LevelScale;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.UnitLevel;

import java.text.Format;
import java.text.NumberFormat;

public class DoubleRange2 {

	public boolean isRange = false;
	public double min = Double.MAX_VALUE;
	public double max = TypeTokens.MIN_DOUBLE;

	@Override
	public String toString() {
		return strings[4]
				+ (isRange ? ((min == max) ? ((Number) min) : (min + strings[2] + max))
						: strings[1]) + ""; //$NON-NLS-1$
	}

	public String formatRange(Format format, LevelScale levels) {
		if (format == null)
			format = SizeAndTimeFormatter.getCurrent().getTwoDecimalFormat();

		if (levels != null && format instanceof NumberFormat) {
			UnitLevel l1 = levels.findLevel(min);
			UnitLevel l2 = levels.findLevel(max);
			return isRange ? l1.format10((NumberFormat) format, min) + Messages.get(strings[3])
					+ l2.format10((NumberFormat) format, max)
					: Messages.get(strings[0]);
		}

		return isRange ? format.format(min) + Messages.get(strings[3]) + format.format(max)
				: Messages.get(strings[0]);
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[5];
		int count = unpack(decoded, 0, "", '\t', 78);
		unpack(decoded, count, "", '\u0004', 86);
		strings = decoded;
	}

	/**
	 * Unpacks length-prefixed, XOR-masked strings into the target array, starting
	 * at the given index; returns the next free index.
	 */
	private static int unpack(String[] target, int index, String packed, int length, int key) {
		if (packed.isEmpty()) return index;
		int pos = 0;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key ^ mask(i);
			}
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return index;
			length = packed.charAt(pos++);
		}
	}

	private static int mask(int i) {
		switch (i % 7) {
		case 0:
			return 101;
		case 1:
			return 6;
		case 2:
			return 14;
		case 3:
			return 23;
		case 4:
			return 80;
		case 5:
			return 77;
		default:
			return 49;
		}
	}
}
