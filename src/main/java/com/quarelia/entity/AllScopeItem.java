/*
 * Resource provider reporting AccessLevel.ALL, named by a label decoded once when the class loads.
 */
package com.quarelia.entity;

class AllScopeItem implements ResourceProvider {
	private static final String label = decode("");

	// XORs every character with the fixed key and a position-dependent mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		// The guard keeps empty input out of the do-while.
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 63;
					break;
				case 4:
					mask = 41;
					break;
				case 5:
					mask = 76;
					break;
				default:
					mask = 26;
					break;
			}
			// The key 67 is XORed with the mask for i % 7: index 0 uses 67^4 = 71, and index 8
			// wraps to 67^25 = 90.
			chars[i] = (char) (chars[i] ^ (67 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public AccessLevel getSettings() {
		return AccessLevel.ALL;
	}

	@Override
	public String getName3() {
		return label;
	}

}
