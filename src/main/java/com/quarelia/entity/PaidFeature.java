/*
 * Describes a route option whose access level is PAID_ONLY. Its name and description come from a
 * two-entry label table that the static initializer fills once, when the class loads.
 */
package com.quarelia.entity;

class PaidFeature implements RouteOptions {
	
	/**
	 * The name is LABELS entry 1 and the description is entry 0, so the table order must match
	 * these indexes.
	 */
	@Override
	public String getName3() {
		return LABELS[1];
	}

	@Override
	public String getDescription() {
		return LABELS[0];
	}
	
    @Override
	public AccessLevel getSettings() {
		return AccessLevel.PAID_ONLY;
	}
    
    /**
     * Only the static block below fills this table. Both getters index into it, so it must hold at
     * least two entries.
     */
    private static final String[] LABELS;
    static {
        // Decodes the packed label table.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkSize = '<';
        int offset = -1;
        // When packedLength is zero, the table is used as allocated. Otherwise each outer pass
        // reads one chunk: the first chunk's length is the initial chunkSize, and each later chunk
        // is preceded by one char holding its length.
        if (packedLength == 0) { LABELS = decoded; } else outer: while (true) {
            offset++;
            char[] chunk = packed.substring(offset, offset + chunkSize).toCharArray();
            int chunkLength = chunk.length;
            int pos = 0;
            int limit = chunkLength;
            char[] buffer = chunk;
            int key = 76;
            int state;
            if (chunkLength <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            // State 0 transforms the char at pos in place. State 1 checks whether pos has reached
            // the chunk length and, if so, stores the chunk as a string.
            while (true) {
                if (state == 0) {
                    int keyCopy = key;
                    char[] source = buffer;
                    int index = pos;
                    while (true) {
                        char[] target = source;
                        int targetIndex = index;
                        int keyValue = keyCopy;
                        char ch = source[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 100;
                                break;
                            case 1:
                                mask = 85;
                                break;
                            case 2:
                                mask = 32;
                                break;
                            case 3:
                                mask = 46;
                                break;
                            case 4:
                                mask = 22;
                                break;
                            case 5:
                                mask = 80;
                                break;
                            default:
                                mask = 65;
                                break;
                        }
                        // Each char is XORed with the key combined with a mask picked by pos
                        // modulo 7. Because key stays nonzero, the inner loop handles exactly one
                        // char per entry.
                        target[targetIndex] = (char) (ch ^ (keyValue ^ mask));
                        pos++;
                        if (key != 0) {
                            break;
                        }
                        keyCopy = key;
                        source = buffer;
                        index = key;
                    }
                    state = 1;
                    continue;
                }
                int end = limit;
                char[] bufferCopy = buffer;
                int lastKey = key;
                limit = end;
                // Once every char of the chunk has been transformed, the chunk is interned and
                // appended. If packed text remains, the next length char is read and the outer
                // loop starts again; otherwise the table is published.
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    int lastLimit = limit;
                    decoded[count++] = value;
                    if ((offset += chunkSize) < packedLength) {
                        chunkSize = packed.charAt(offset);
                        break;
                    }
                    LABELS = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }
}
