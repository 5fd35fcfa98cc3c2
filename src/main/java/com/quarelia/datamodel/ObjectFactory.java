/*
 * Builds a DataSource2 for a query, with or without an explicit id, choosing the class from the
 * MissingValueBehaviour: IGNORE gives a LenientDataSource and ERROR a StrictDataSource. Any other
 * constant falls out of the switch into an IllegalStateException whose message comes from the
 * static table.
 */
package com.quarelia.datamodel;

public class ObjectFactory {

	public static DataSource2 create(String query, MissingValueBehaviour behaviour) {
		// A null behaviour makes this switch throw NullPointerException before any case is tested.
		switch (behaviour) {
		case IGNORE:

			return new LenientDataSource(query);
		case ERROR:
			return new StrictDataSource(query);
		}
		throw new IllegalStateException(strings[0]);
	}
	public static DataSource2 createWithId(long id, String query, MissingValueBehaviour behaviour) {
		switch (behaviour) {
		case IGNORE:

			return new LenientDataSource(id, query);
		case ERROR:
			return new StrictDataSource(id, query);
		}
		throw new IllegalStateException(strings[1]);
	}
	static private final String[] strings;

	static {
		// Holds the two exception messages, filled once at class load; each packed part after the
		// first is preceded by a char giving its length.
		String[] decoded = new String[2];
		int next = 0;
		String packed = "";
		int partLength = '\u001f';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0: mask = 103; break;
				case 1: mask = 82; break;
				case 2: mask = 125; break;
				case 3: mask = 117; break;
				case 4: mask = 46; break;
				case 5: mask = 37; break;
				default: mask = 108; break;
				}
				chars[k] = (char) (chars[k] ^ (96 ^ mask));
			} while (++k < chars.length);
			decoded[next++] = new String(chars).intern();
			pos += partLength;
			if (pos >= packed.length()) break;
			// each following part is prefixed by its length
			partLength = packed.charAt(pos);
		}
		strings = decoded;
	}

}
