/*
 * Exposes the keys of a Changeset's entries as an ObjectFilter target: matching asks whether any
 * entry key passes a predicate, and the text form lists every key after a prefix. The Changeset is
 * held by reference, so both operations see its entries as they stand at call time.
 */
package com.quarelia;

import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ChangeSetKeys extends ObjectFilter {

	private final Changeset changes;
	
	public ChangeSetKeys(final Changeset changes) {
		this.changes = changes;
	}
	
	/**
	 * Stops at the first entry whose key passes the test and returns false when there are no
	 * entries; for keys [a, b] and a test for b, a is checked, then b matches and true is
	 * returned.
	 */
	@Override
	public boolean matches(final Predicate<Object> test) {
		return changes.changes.stream()
			.map(e -> e.key)
			.anyMatch(test);
	}
	
    /**
     * Keys are joined in entry order; with no entries only the prefix is returned.
     */
    @Override
	public String toString() {
    	return strings[0]
    		+ changes.changes.stream()
    			.map(ch -> ch.key.toString())
    			.collect(Collectors.joining(strings[1]));
    }
	
    /**
     * Two-entry text table filled once by the static block; toString uses entry 0 as the prefix
     * and entry 1 as the separator between keys.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        String[] table = new String[2];
        int tableIndex = 0;
        String blob = "";
        int tableSize = blob.length();
        int blockStartIndex = -1;
        int currentOffset = 11;
        if (blob.length() > 0) while (true) {
            blockStartIndex += 1;
            char[] array = blob.substring(blockStartIndex, blockStartIndex + currentOffset).toCharArray();
            int arrayLength = array.length;
            int keyIndex = 0;
            do {
                int keyValue;
                switch (keyIndex % 7) {
                    case 0:
                        keyValue = 102;
                        break;
                    case 1:
                        keyValue = 116;
                        break;
                    case 2:
                        keyValue = 52;
                        break;
                    case 3:
                        keyValue = 20;
                        break;
                    case 4:
                        keyValue = 23;
                        break;
                    case 5:
                        keyValue = 79;
                        break;
                    default:
                        keyValue = 42;
                }
                array[keyIndex] = (char) (array[keyIndex] ^ (70 ^ keyValue));
                keyIndex += 1;
            } while (keyIndex < arrayLength);
            table[tableIndex++] = new String(array).intern();
            blockStartIndex += currentOffset;
            if (blockStartIndex < tableSize) {
                currentOffset = blob.charAt(blockStartIndex);
                continue;
            }
            break;
        }
        strings = table;
    }

}
