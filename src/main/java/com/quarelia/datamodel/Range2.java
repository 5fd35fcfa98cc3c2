/*
 * Tracks the smallest and largest numbers passed to include, comparing them by their double value.
 * Both bounds stay null until the first value arrives. The message pieces used by toString and by
 * the null-argument error come from a static string table that is built once when the class loads.
 */
package com.quarelia.datamodel;

public class Range2<Type extends Number> {

	private Type min = null;
	private Type max = null;

	
	@Override
	public String toString() {
		final String[] strings = strings();
		return strings[1] + min + strings[0] + max;
	}
	
	public void include(Type value) {
		final String[] strings = strings();
		if (value == null) throw new IllegalArgumentException(strings[2]);
		// The first included value becomes both bounds. After that, including 5, then 2, then 9
		// gives min 2 and max 9. A value equal to a bound leaves the stored object as it was.
		if (this.min == null || this.max == null) {
			this.min = this.max = value;
		} else {
			if (Double.compare(value.doubleValue(), this.min.doubleValue()) < 0) this.min = value;
			if (Double.compare(value.doubleValue(), this.max.doubleValue()) > 0) this.max = value;
		}
	}

	public Type getMin() {
		return this.min;
	}

	public Type getMax() {
		return this.max;
	}
	
	private static final String[] STRINGS;

	// Decodes the message strings, stored as length-prefixed XOR-encoded chunks
	static {
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 7;
		int index = -1;
		if (encoded.length() > 0) while (true) {
			index++;
			char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 7) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 42;
					break;
				case 4:
					key = 8;
					break;
				case 5:
					key = 85;
					break;
				default:
					key = 105;
					break;
				}
				// Each character is XORed with 114 combined with a key chosen by the character's
				// position modulo 7.
				chars[pos] = (char) (chars[pos] ^ (114 ^ key));
			}
			decoded[count++] = new String(chars).intern();
			// The character right after each chunk gives the next chunk's length, and the next
			// pass skips over it. Decoding stops once the index reaches the end of the text.
			if ((index += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(index);
			} else {
				break;
			}
		}
		STRINGS = decoded;
	}

	private static String[] strings() {
		return STRINGS;
	}
}
