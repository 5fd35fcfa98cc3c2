/*
 * Route option that always reports PAID_ONLY access and takes its name and description from a
 * static array filled once when the class initializes. The initializer walks a packed string as
 * chunks, each preceded by a character giving its length. It transforms each character with a key
 * picked by its position modulo seven and interns the result.
 */
package com.quarelia.entity;

class LicenceEdition implements RouteOptions {

    /**
     * Two entries: getName3 reads index 0 and getDescription reads index 1.
     */
    private static final String[] names;

    // Strings are packed as length-prefixed chunks, each char XOR-ed with 24 and a seven-value cycling key
    static {
	final String[] decoded = new String[2];
	int count = 0;
	final String packed = "";
	final int packedLength = packed.length();
	// The first chunk's length comes from this initial value, and each later length is the
	// character that follows the previous chunk.
	char chunkLength = ':';
	int offset = -1;
	if (packedLength > 0) while (true) {
	    offset++;
	    final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
	    int pos = 0;
	    do {
		int key;
		switch (pos % 7) {
		case 0:
		    key = 48;
		    break;
		case 1:
		    key = 103;
		    break;
		case 2:
		    key = 126;
		    break;
		case 3:
		    key = 77;
		    break;
		case 4:
		    key = 105;
		    break;
		case 5:
		    key = 93;
		    break;
		default:
		    key = 121;
		    break;
		}
		chars[pos] = (char) (chars[pos] ^ (24 ^ key));
		pos++;
	    } while (pos < chars.length);
	    decoded[count++] = new String(chars).intern();
	    offset += chunkLength;
	    if (offset >= packedLength) {
		break;
	    }
	    chunkLength = packed.charAt(offset);
	}
	names = decoded;
    }

    LicenceEdition() {
    }

    @Override
    public AccessLevel getSettings() {
	return AccessLevel.PAID_ONLY;
    }

    @Override
    public String getName3() {
	return names[0];
    }

    @Override
    public String getDescription() {
	return names[1];
    }

}
