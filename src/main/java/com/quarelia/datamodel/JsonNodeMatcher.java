/*
 * Holds a JSON node together with an index and a name, and tests whether a given text equals a
 * field's text in that node. For an object node the test reads one named field, and for an array
 * node it reads the same kind of field in the elements. Any other node kind, or a null node, never
 * matches. The field names come from a static table that is filled once at class load.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;

final class JsonNodeMatcher {

    /**
     * matches reads only node; index and name are stored unchanged.
     */
    final int index;
    final JsonNode node;
    final String name;
    private static final String[] STRINGS;

    JsonNodeMatcher(final int index, final JsonNode node, final String name) {
        this.index = index;
        this.node = node;
        this.name = name;
    }

    /**
     * Calls equals on the argument, so a null value throws NullPointerException for object or
     * array nodes instead of returning false.
     */
    boolean matches(final String value) {
        final int[] flags = IntBuffers.flags();
        if (node == null) {
            return false;
        }
        if (node.isObject()) {
            // path never returns null; a missing field yields an empty text, so the comparison
            // simply fails for any non-empty value.
            return value.equals(node.path(STRINGS[1]).asText());
        }
        if (node.isArray()) {
            final Iterator<JsonNode> iterator;
            for (iterator = node.iterator(); iterator.hasNext();) {
                // Returns true at the first element whose field text equals the value; the
                // remaining elements are not examined.
                if (value.equals(iterator.next().path(STRINGS[0]).asText())) {
                    return true;
                }
                // When IntBuffers.flags() returns null, the scan ends after the first element that
                // does not match.
                if (flags == null) {
                    return false;
                }
            }
        }
        return false;
    }

    static {
        String[] decoded = new String[2];
        // One decode call fills both slots from a single packed text.
        decode("", '\t', 17, decoded, 0);
        STRINGS = decoded;
    }

    // Unpacks length-prefixed, XOR-masked strings into target starting at index; returns the next free index.
    private static int decode(String packed, int firstLength, int key, String[] target, int index) {
        // Later chunk lengths are read from the char that comes before each chunk.
        int length = firstLength;
        int position = 0;
        if (packed.isEmpty()) return index;
        while (true) {
            char[] chars = packed.substring(position, position + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask repeats every 7 positions within each chunk.
                switch (j % 7) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 51;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            target[index++] = new String(chars).intern();
            position += length;
            if (position >= packed.length()) {
                return index;
            }
            length = packed.charAt(position);
            position++;
        }
    }
}
