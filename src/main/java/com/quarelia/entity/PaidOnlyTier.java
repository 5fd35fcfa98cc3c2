/*
 * Route option fixed at the PAID_ONLY access level. Its name and description are two strings
 * rebuilt when the class loads.
 */
package com.quarelia.entity;

class PaidOnlyTier implements RouteOptions {
	
	private static final String[] texts;
	static {
		String[] out = new String[2];
		int next = 0;
		String buf = "";
		int len = ""
				.length();
		char interval = ';';
		int i = -1;
		// Reads chunks whose lengths come from the character after each chunk. Each character is
		// XORed with 6 combined with a mask that cycles every seven positions.
		if (len > 0) while (true) {
			i++;
			char[] chars = buf.substring(i, i + interval).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 49;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 10;
						break;
					case 3:
						mask = 65;
						break;
					case 4:
						mask = 115;
						break;
					case 5:
						mask = 109;
						break;
					default:
						mask = 46;
						break;
				}
				chars[index] = (char) (chars[index] ^ (6 ^ mask));
				index++;
			} while (index < chars.length);
			out[next++] = new String(chars).intern();
			if ((i += interval) < len) {
				interval = buf.charAt(i);
			} else {
				break;
			}
		}
		texts = out;
	}
	
	@Override
	public AccessLevel getSettings() {
		return AccessLevel.PAID_ONLY;
	}
	
	@Override
	public String getName3() {
		// The name is entry 0 and the description is entry 1.
		return texts[0];
	}
	
	@Override
	public String getDescription() {
		return texts[1];
	}
	
}
