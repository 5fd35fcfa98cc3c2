/*
 * Interval whose resolve never returns: every call throws an IllegalStateException whose message
 * joins the stored value and the requested name.
 */
package com.quarelia.queryapi;

class ThrowingLookup extends Interval {

	ThrowingLookup(long value) {
		super(value);
	}

	@Override
	public QueryException3 resolve(String name) {
		long l = this.value;
		String s = name;
		throw new IllegalStateException(messages[0] + l + messages[1] + s);
	}

	/**
	 * Message fragments placed before the value and before the name, set once when the class
	 * loads.
	 */
	private static final String[] messages;
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u001b';
		int offset = -1;
		if (packedLength > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0: mask = 16; break;
					case 1: mask = 121; break;
					case 2: mask = 122; break;
					case 3: mask = 9; break;
					case 4: mask = 10; break;
					case 5: mask = 92; break;
					default: mask = 74; break;
				}
				chars[pos] = (char) (chars[pos] ^ (117 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) >= packedLength) break;
			partLength = packed.charAt(offset);
		}
		messages = decoded;
	}
}
