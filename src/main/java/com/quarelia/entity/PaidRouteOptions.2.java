package com.quarelia.entity;

class PaidRouteOptions implements RouteOptions {

	private static final String[] STRINGS;

	// decodes the string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '3';
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 32;
					break;
				case 5:
					mask = 121;
					break;
				default:
					mask = 127;
					break;
				}
				chars[j] = (char) (chars[j] ^ (29 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		STRINGS = decoded;
	}

	@Override
	public AccessLevel getSettings() {
		return AccessLevel.PAID_ONLY;
	}

	@Override
	public String getName3() {
		return STRINGS[1];
	}

	@Override
	public String getDescription() {
		return STRINGS[0];
	}

}
