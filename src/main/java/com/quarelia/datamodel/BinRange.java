package com.quarelia.datamodel;

public class BinRange {
	
	public final int lower;
	public final int upper;
	/** The number of words of the gram: upper is the gram size less one ({@link Tokeniser#tokenise}). */
	public final int length;

	private static final String separator;

	// The separator is stored XOR-encoded.
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 74;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 62;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 75;
					break;
				default:
					mask = 28;
					break;
			}
			chars[i] = (char) (chars[i] ^ (28 ^ mask));
			i++;
		} while (i < chars.length);
		separator = new String(chars).intern();
	}

	public BinRange(int lower, int upper) {
		this.lower = lower;
		this.upper = upper;
		this.length = upper + 1;
	}

	@Override
	public String toString() {
		return "(" + lower + BinRange.separator + upper + ")";
	}
}
