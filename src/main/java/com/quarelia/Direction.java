package com.quarelia;

public class Direction extends LabeledValue {

	private Direction(String label) {
		super(label);
	}

	@Override
	public LabeledValue resolve() {
		if (this == LEFT)
			return RIGHT;
		if (this == RIGHT)
			return LEFT;
		if (this == TOP)
			return BOTTOM;
		if (this == BOTTOM)
			return TOP;
		return this;
	}

	public static final Direction LEFT;
	public static final Direction RIGHT;
	public static final Direction TOP;
	public static final Direction BOTTOM;
	public static final Direction CENTER;
	// Decodes the labels from two encoded strings
	static {
		String[] words = new String[5];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char width = '\u0005';
		int pos = -1;
		int salt = 34;
		boolean secondPart = false;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] key = encoded.substring(pos, pos + width).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 84;
					break;
				case 1:
					mask = 80;
					break;
				case 2:
					mask = 16;
					break;
				case 3:
					mask = 124;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 50;
					break;
				default:
					mask = 64;
					break;
				}
				key[i] = (char) (key[i] ^ (salt ^ mask));
				i++;
			} while (i < key.length);

			words[count++] = new String(key).intern();
			if ((pos += width) < length) {
				width = encoded.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			encoded = "";
			length = "".length();
			width = '\u0007';
			pos = -1;
			salt = 61;
			secondPart = true;
		}
		LEFT = new Direction(words[3]);
		RIGHT = new Direction(words[1]);
		TOP = new Direction(words[0]);
		BOTTOM = new Direction(words[2]);
		CENTER = new Direction(words[4]);
	}
}
