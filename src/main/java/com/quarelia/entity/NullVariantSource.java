/*
 * Supplies a ReportTypeSource whose descriptor and format text are two fixed strings, unpacked
 * once in the static initializer into a two-slot table. getDescriptor returns the first entry.
 * formatFor returns the second, but only after requireActive has been called on the given server
 * context.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;

class NullVariantSource implements ReportTypeSource {
	private static final String[] strings;

	static {
		String[] table = new String[2];
		int count = 0;
		String packed = "";
		int length = 22;
		int position = 0;
		// Layout of packed: the first entry is 22 characters, and each later entry is preceded by
		// one character holding its length.
		if (packed.length() != 0) while( true ) {
			table[count++] = decodeString(packed.substring(position, position + length));
			position += length;
			if( position >= packed.length() ) {
				break;
			}
			length = packed.charAt(position);
			position++;
		}
		strings = table;
	}

	@Override
	public String formatFor(ServerContext serverContext, ServerListener connection) {
		serverContext.requireActive();
		return strings[1];
	}

	@Override
	public String getDescriptor() {
		return strings[0];
	}

	/**
	 * XORs each character with 101 ^ mask, with mask cycling by index mod 7.
	 */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch( index % 7 ) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 66;
					break;
				case 4:
					mask = 8;
					break;
				case 5:
					mask = 80;
					break;
				default:
					mask = 67;
					break;
			}
			chars[index] = (char) (chars[index] ^ (101 ^ mask));
			index++;
		} while( index < chars.length );
		return new String(chars).intern();
	}
}
