/*
 * AbstractNode2 option that is allowed when the Options flag named by lookupString is enabled, and
 * otherwise falls back to the inherited rule. The flag name is built once, when the class loads.
 */
package com.quarelia;

import com.quarelia.util.Options;

class KeyedOption extends AbstractNode2 {

	KeyedOption(String nickName, String md, String fallback, boolean opEnumAllowed, boolean localDefaultWebDefault) {
		super(nickName, md, fallback, opEnumAllowed, localDefaultWebDefault);
	}

	@Override
	public boolean isAllowed() {
		// The flag is checked first, so an enabled flag permits the option even where
		// super.isAllowed would refuse.
		if (Options.get().isEnabled(lookupString)) return true;
		return super.isAllowed();
	}

	private static final String lookupString;

	static {
		char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length != 0) do {
			int mask;
			switch (j % 7) {
				case 0:
					mask = 60;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 1;
					break;
				case 3:
					mask = 98;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 120;
					break;
				default:
					mask = 63;
					break;
			}
			// Each character is XORed with 32 combined with a mask that cycles every seven
			// positions.
			chars[j] = (char) (chars[j] ^ (32 ^ mask));
			j++;
		}
		while (j < chars.length);
		// Interning makes every lookup use one shared String instance.
		lookupString = new String(chars).intern();
	}
}
