package com.quarelia.util;

/**
 * Strings for easy reference from code.
 */
public class ResourceStrings {

	public static final String sharedText;

	private static String currentText;

	private static int[] intArray;

	private static final String strings[];

	static {
		setIntArray(new int[4]);
		strings = strings();
		sharedText = "" + Messages.decode(strings[1]) + "";
		currentText = ResourceStrings.sharedText;
	}

	// Unpacks the length-prefixed, XOR-masked string table.
	private static String[] strings() {
		String[] result = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 8;
		int offset = -1;
		if (packed.isEmpty()) {
			return result;
		} else
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 60;
						break;
					case 1:
						mask = 24;
						break;
					case 2:
						mask = 34;
						break;
					case 3:
						mask = 60;
						break;
					case 4:
						mask = 88;
						break;
					case 5:
						mask = 80;
						break;
					default:
						mask = 108;
						break;
				}
				chars[index] = (char) (chars[index] ^ (26 ^ mask));
				index++;
			} while (index < chars.length);
			result[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
			} else {
				return result;
			}
		}
	}

	public static final String getCurrentText() {
		return ResourceStrings.currentText;
	}

	public static void refreshText() {
		ResourceStrings.currentText = "" + Messages.decodeAlt(ResourceStrings.strings[0]) + "";
	}

	public static final boolean matchesCurrent(Object thatMsg) {
		if (thatMsg == null || thatMsg == ResourceStrings.currentText) {
			return true;
		}
		if (!(thatMsg instanceof String)) {
			return false;
		}
		String thatStr = (String) thatMsg;
		return thatStr.length() == 0 || thatStr.equals(ResourceStrings.currentText);
	}

	/** Whether the value is the text of a missing value: as {@link #matchesCurrent(Object)}. */
	public static final boolean isMissingText(Object value) {
		return matchesCurrent(value);
	}

	/** Whether the value is missing: the text of a missing value, as {@link #isMissingText(Object)}. */
	public static final boolean isMissing(Object value) {
		return isMissingText(value);
	}

	/** The text that stands for a missing (null) value: {@link #getCurrentText()}. */
	public static final String nullText() {
		return getCurrentText();
	}

	/** The locale that the strings are read in: the default locale, as {@link Messages} picks its bundle. */
	public static java.util.Locale getLocale() {
		return java.util.Locale.getDefault();
	}

	public static final boolean equalsCurrentIgnoreCase(Object that) {
		return that instanceof String && ResourceStrings.currentText.equalsIgnoreCase((String) that);
	}

	public static void setIntArray(int[] array) {
		ResourceStrings.intArray = array;
	}

	public static int[] getIntArray() {
		return ResourceStrings.intArray;
	}
}
