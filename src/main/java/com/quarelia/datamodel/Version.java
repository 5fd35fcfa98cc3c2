/*
 * Holds a major.minor.patch version that compares field by field, with equality and hash over all
 * three parts. parse splits on a separator string from the table and needs exactly three integer
 * parts. It returns null for null input, a wrong part count or a part that does not parse, whereas
 * parseStrict throws IllegalArgumentException in those cases. The named constants are parsed from
 * table strings during class initialisation.
 */
package com.quarelia.datamodel;

public class Version implements Comparable<Version> {
	
	private static final String[] STRINGS = new String[19];
	
	static {
		final int next = decodeStrings("", 6, 99, 0);
		decodeStrings("", 5, 112, next);
	}
	
	// Decodes length-prefixed, XOR-masked entries of the string table into STRINGS, starting at the given slot.
	private static int decodeStrings(final String data, final int firstLength, final int key, final int start) {
		int index = start;
		int length = firstLength;
		int pos = 0;
		if (data.isEmpty()) return index;
		while (true) {
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char)(chars[i] ^ (key ^ mask(i % 7)));
			}
			STRINGS[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return index;
			}
			length = data.charAt(pos);
			pos++;
		}
	}
	
	private static int mask(final int slot) {
		switch (slot) {
			case 0:
				return 121;
			case 1:
				return 39;
			case 2:
				return 44;
			case 3:
				return 15;
			case 4:
				return 76;
			case 5:
				return 100;
			default:
				return 56;
		}
	}
	
	private final int major;
	private final int minor;
	private final int patch;
	
	Version(final int major,
			final int minor,
			final int patch) {
		// Negative parts are rejected only when assertions are enabled; parse passes through any
		// int that Integer.parseInt accepts, such as -1.
		assert major >= 0;
		assert minor >= 0;
		assert patch >= 0;
		
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}
	
	int getMajor() {
		return this.major;
	}
	
	int getMinor() {
		return this.minor;
	}
	
	int getPatch() {
		return this.patch;
	}
	
	@Override
	public int compareTo(final Version other) {
		// Comparing 1.2.10 with 1.10.0: the majors tie, minor 2 is less than 10, so the result is
		// negative and patch is never consulted.
		int result = Integer.compare(this.major, other.major);
		if (result != 0) {
			return result;
		}
		result = Integer.compare(this.minor, other.minor);
		if (result != 0) {
			return result;
		}
		return Integer.compare(this.patch, other.patch);
	}
	
	@Override
	public String toString() {
		return this.major + "" + this.minor + "" + this.patch;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For 1.2.3: 31*1+1 = 32, 32*31+2 = 994, 994*31+3 = 30817.
		result = (prime * result) + this.major;
		result = (prime * result) + this.minor;
		result = (prime * result) + this.patch;
		return result;
	}
	
	@Override
	public boolean equals(final Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		// Comparing classes exactly means a subclass instance never equals a plain Version.
		if (getClass() != o.getClass())
			return false;
		final Version other = (Version)o;
		if (this.major != other.major)
			return false;
		if (this.minor != other.minor)
			return false;
		if (this.patch != other.patch)
			return false;
		return true;
	}
	
	public static Version parse(final String s) {
		if (s == null) {
			return null;
		}
		// String.split treats the separator as a regular expression and drops trailing empty
		// parts, so the length check below sees only the non-trailing pieces.
		final String[] ss = s.split(STRINGS[13]);
		if (ss.length != 3) {
			return null;
		}
		try {
			final int major = Integer.parseInt(ss[0]);
			final int minor = Integer.parseInt(ss[1]);
			final int patch = Integer.parseInt(ss[2]);
			
			return new Version(major, minor, patch);
		} catch (final NumberFormatException e) {
			return null;
		}
	}
	
	public static Version parseStrict(final String s) {
		final Version result = parse(s);
		if (result != null) {
			return result;
		}
		// The message is the input, then a table string, then the simple class name.
		throw new IllegalArgumentException(s + STRINGS[16] + Version.class.getSimpleName());
	}
	
	/**
	 * These constants depend on the static block above having filled STRINGS, because static
	 * initialisers run top to bottom; if they ran first, parseStrict would get null and throw
	 * during class initialisation.
	 */
	public static final Version VERSION_A = parseStrict(STRINGS[15]);
	public static final Version VERSION_B = parseStrict(STRINGS[17]);
	public static final Version VERSION_C = parseStrict(STRINGS[4]);
	public static final Version VERSION_D = parseStrict(STRINGS[5]);
	public static final Version VERSION_E = parseStrict(STRINGS[1]);
	public static final Version VERSION_F = parseStrict(STRINGS[18]);
	public static final Version VERSION_G = parseStrict(STRINGS[6]);
	public static final Version VERSION_H = parseStrict(STRINGS[9]);
	public static final Version VERSION_I = parseStrict(STRINGS[12]);
	public static final Version VERSION_J = parseStrict(STRINGS[3]);
	public static final Version VERSION_K = parseStrict(STRINGS[10]);
	public static final Version VERSION_L = parseStrict(STRINGS[2]);
	public static final Version VERSION_M = parseStrict(STRINGS[0]);
	public static final Version VERSION_N = parseStrict(STRINGS[14]);
	public static final Version VERSION_O = parseStrict(STRINGS[8]);
	public static final Version VERSION_P = parseStrict(STRINGS[7]);
	public static final Version VERSION_Q = parseStrict(STRINGS[11]);
	
}
