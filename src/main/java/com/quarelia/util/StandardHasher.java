/*
 * A KeyedHasher fixed to a key built once when the class loads, with static helpers that hash a
 * whole string or byte array. Each helper makes a new hasher, clears it, writes the full input and
 * returns the encoded result, so calls share no hasher state.
 */
package com.quarelia.util;

public class StandardHasher extends KeyedHasher {
	private static final String KEY;

	static {
		// Decode the obfuscated key string
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 17;
				break;
			case 1:
				mask = 107;
				break;
			case 2:
				mask = 67;
				break;
			case 3:
				mask = 76;
				break;
			case 4:
				mask = 15;
				break;
			case 5:
				mask = 45;
				break;
			default:
				mask = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ (87 ^ mask));
			i++;
		} while (i < chars.length);
		KEY = new String(chars).intern();
	}

	public StandardHasher() {
		// Defaults to varargs false.
		this(false);
	}

	public StandardHasher(boolean varargs) {
		super(KEY, varargs);
	}

	public static String hashString(String style) {
		Hasher hasher = new StandardHasher();
		hasher.clear();
		hasher.writeString(style);
		return hasher.toEncodedString();
	}

	public static String hashBytes(byte[] style) {
		Hasher hasher = new StandardHasher();
		hasher.clear();
		// The full array is hashed, so a null array fails on reading its length.
		hasher.writeBytes(style, 0, style.length);
		return hasher.toEncodedString();
	}
}
