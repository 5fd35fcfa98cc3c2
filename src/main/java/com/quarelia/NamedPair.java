/*
 * Pairs a final key and value with the ChangeEvent2 target passed to BlockVisitor, and adds a
 * readable toString for them.
 */
package com.quarelia;

public class NamedPair extends BlockVisitor {
    
    public final String key;
    public final String value;
    /**
     * Filled by the static block; toString puts entry 0 before the key and entry 1 between the key
     * and the value.
     */
    private static final String[] strings;

    static {
        // Decode the string table
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 22;
        int[] mask = {52, 25, 19, 32, 67, 93, 90};
        int pos = -1;
        if (dataLength > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (97 ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        strings = decoded;
    }

    public NamedPair(ChangeEvent2 target, String key, String value) {
        super(target);
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        // String concatenation turns a null key, value or table entry into the text "null" rather
        // than throwing.
        return strings[0] + this.key + strings[1] + this.value;
    }
}
