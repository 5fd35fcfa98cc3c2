package com.quarelia;

class ConstantLabel {

	private static final String strings;

	@Override
	public String toString() {
		return strings;
	}

	static {
		final char[] chars = "".toCharArray();
		int i = 0;
		do {
			final int key;
			switch (i % 7) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 124;
					break;
				case 4:
					key = 12;
					break;
				case 5:
					key = 64;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ (47 ^ key));
			i++;
		} while (i < chars.length);
		strings = new String(chars).intern();
	}

}
