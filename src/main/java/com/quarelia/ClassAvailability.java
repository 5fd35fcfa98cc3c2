/*
 * Keeps a settable version string and reports whether a class named in a two-entry string table
 * can be loaded. The static block sets the version to empty, fills the table and copies its second
 * entry into value. isAvailable tries to load the class named by the first entry.
 */
package com.quarelia;

public class ClassAvailability {

	protected static final String value;
	private static String version;
	private static final String[] strings;

	static {
		setVersion("");

		// decode string table
		final String[] decoded = new String[2];
		final String text = "";
		final int key = 86;
		final int[] mask = { 10, 123, 90, 76, 120, 85, 33 };
		int count = 0;
		int length = 40;
		int pos = -1;
		if (text.length() > 0) while (true) {
			pos++;
			final char[] chars = text.substring(pos, pos + length).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += length;
			if (pos >= text.length()) {
				break;
			}
			// each following entry is prefixed with its length
			length = text.charAt(pos);
		}
		strings = decoded;

		value = strings[1];
	}

	public static boolean isAvailable() {
		try {
			// Class.forName also initializes the class; a missing class shows up as
			// ClassNotFoundException or NoClassDefFoundError, and both map to false.
			Class.forName(strings[0]);
			return true;
		} catch (final NoClassDefFoundError e) {
			return false;
		} catch (final ClassNotFoundException e) {
			return false;
		}
	}

	public static void setVersion(final String version) {
		ClassAvailability.version = version;
	}

	public static String getVersion() {
		return version;
	}
}
