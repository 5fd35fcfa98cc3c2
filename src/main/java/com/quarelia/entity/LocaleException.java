/*
 * A checked exception that carries a name and a value and builds its message from whichever of the
 * two are non-empty. The message phrases come from a string table filled once when the class
 * loads.
 */
package com.quarelia.entity;

@SuppressWarnings("serial")
public final class LocaleException extends Exception {

	private final String name;
	private final String value;

	public LocaleException(final String name, final String value) {
		// buildMessage is static because it runs inside the super call, before any field of this
		// instance is set.
		super(buildMessage(name, value));
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	private static String buildMessage(final String name, final String value) {
		// Picks one of four message forms. With neither part present it gives s[3]; with only a
		// name, s[2] plus the name; with only a value, s[0] plus the value; with both, s[0], the
		// name, s[1] and the value.
		return com.quarelia.util.TextUtil.isEmpty(value)
				? com.quarelia.util.TextUtil.isEmpty(name) ? s[3] : s[2] + name
				: com.quarelia.util.TextUtil.isEmpty(name) ? s[0] + value
				: (s[0] + name + s[1] + value + "");
	}

	//============================================================================================================================================================================

	private static final String[] s;
	static {
		final String[] mys = new String[4];
		// The index returned by the first decode call is where the second call starts writing, so
		// both calls fill one shared four-slot table in order.
		int ix = 0;
		ix = decode(mys, ix, "", (char) 24, 94);
		decode(mys, ix, "", (char) 24, 14);
		s = mys;
	}

	// the blob holds length-prefixed segments, each XOR-masked with the key and a 7-entry table
	private static int decode(final String[] out, int index, final String blob, char length, final int key) {
		if (blob.isEmpty()) return index;
		final int[] mask = {99, 24, 80, 108, 120, 1, 59};
		int pos = 0;
		while (true) {
			final char[] chars = blob.substring(pos, pos + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// Each char is XORed with the key combined with the mask entry for its position,
				// and the mask repeats every seven chars.
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			}
			out[index++] = new String(chars).intern();
			pos += length;
			// Stops once the cursor reaches the blob's end and returns the next free slot for a
			// following call.
			if (pos >= blob.length()) {
				return index;
			}
			// The char right after a segment gives the next segment's length, so pos moves past it
			// before the next read.
			length = blob.charAt(pos);
			pos++;
		}
	}
}
