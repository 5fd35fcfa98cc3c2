/*
 * Describes a TableQuery4 operation kind that has a name but no factory: getFactory always throws
 * UnsupportedOperationException, while getName returns the second stored message. The static block
 * builds both messages from one packed text of length-prefixed segments, then creates INSTANCE.
 * The class keeps the implicit public constructor, so instances other than INSTANCE can be
 * created.
 */
package com.quarelia.queryapi;

public class PlaceholderOperation extends QueryTypeDescriptor<TableQuery4> {
    public static final PlaceholderOperation INSTANCE;
    /**
     * Index 0 holds the text for getFactory's exception, and index 1 holds the name.
     */
    private static final String[] messages;

    @Override
    public FeatureFlags2 getCategory() {
        return FeatureFlags2.OPERATION;
    }

    @Override
    public QueryFactory<TableQuery4> getFactory() {
        // Fails on every call with messages[0], so callers must not ask this descriptor for a
        // factory.
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public String getName() {
        return messages[1];
    }

    static {
        // decode the packed message table, one length-prefixed segment at a time
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // This is the first segment's length; each later length is the character stored just past
        // the previous segment.
        char segmentLength = '\'';
        int position = -1;
        if (packedLength > 0) while (true) {
            // On the first pass this moves from -1 to 0; later it steps past the length character
            // so the substring starts at the segment's text.
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0: {
                        key = 36;
                        break;
                    }
                    case 1: {
                        key = 7;
                        break;
                    }
                    case 2: {
                        key = 16;
                        break;
                    }
                    case 3: {
                        key = 89;
                        break;
                    }
                    case 4: {
                        key = 118;
                        break;
                    }
                    case 5: {
                        key = 74;
                        break;
                    }
                    default: {
                        key = 122;
                    }
                }
                // Each character is XORed with 114 ^ key, where key cycles over seven values by
                // position modulo 7.
                chars[index] = (char)(chars[index] ^ (114 ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // Stops once the next position reaches the end of the packed text.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            break;
        }
        messages = strings;
        INSTANCE = new PlaceholderOperation();
    }
}
