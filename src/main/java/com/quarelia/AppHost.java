/*
 * Registers the time-series multi-line view schema entries, then runs the inherited start
 * sequence, and reports a fixed description string built once in the static initializer.
 */
package com.quarelia;

public class AppHost extends AbstractHost {

	private static int[] flags;
	private static final String description;

	static {
		if (getFlags() != null) {
			setFlags(new int[2]);
		}
		// Builds the description by XORing each char with 16 combined with a key picked by the
		// char's index modulo 7; interning lets equal strings share one instance.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0: key = 73; break;
				case 1: key = 106; break;
				case 2: key = 8; break;
				case 3: key = 7; break;
				case 4: key = 70; break;
				case 5: key = 32; break;
				default: key = 38; break;
			}
			chars[i] = (char) (chars[i] ^ (16 ^ key));
		}
		description = new String(chars).intern();
	}

	@Override
	public void start() throws ModelException, Exception {
		// Registration comes first, so an exception here stops super.start() from running at all.
		TimeSeriesMultiLineViewSchema.INSTANCE.registerEntries();
		super.start();
	}

	@Override
	public String describe() {
		return description;
	}

	public static void setFlags(int[] flags) {
		AppHost.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

}
