/*
 * A chained text transformer that first applies its parent chain's transformation and then wraps
 * the result between two fixed texts. Those texts are built once at class load by a static
 * initializer. It reads length-prefixed chunks of encoded text, XORs each character with key 107
 * combined with a mask that cycles by position, and interns each result into STRINGS in order.
 */
package com.quarelia;

public class WrappedText2 extends ChainedTransformer {

    /**
     * Index 0 is the text placed before the transformed string and index 1 the text placed after
     * it.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk's length is fixed here; each later length is read from the character
        // that follows the previous chunk.
        char chunkLength = '\u0019';
        int pos = -1;
        if (encodedLength == 0) STRINGS = decoded; else outer: while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int xorKey = 107;
            int phase;
            if (charCount <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            // Phase 0 decodes one character and moves to phase 1. Phase 1 stores the finished
            // chunk once index reaches its length, or returns to phase 0 to decode the next
            // character.
            while (true) {
                if (phase == 0) {
                    int currentKey = xorKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = position;
                        int keyValue = currentKey;
                        char ch = target[position];
                        int mask;
                        // For example, index 10 gives 10 % 7 = 3, so mask 49 is used and the
                        // character is XORed with 107 ^ 49 = 90.
                        switch (index % 7) {
                            case 0:
                                mask = 61;
                                break;
                            case 1:
                                mask = 94;
                                break;
                            case 2:
                                mask = 18;
                                break;
                            case 3:
                                mask = 49;
                                break;
                            case 4:
                                mask = 13;
                                break;
                            case 5:
                                mask = 73;
                                break;
                            default:
                                mask = 11;
                                break;
                        }
                        targetChars[targetIndex] = (char) (ch ^ (keyValue ^ mask));
                        index++;
                        if (xorKey != 0) {
                            break;
                        }
                        currentKey = xorKey;
                        target = buffer;
                        position = xorKey;
                    }
                    phase = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] bufferCopy = buffer;
                int keyCopy = xorKey;
                limit = limitCopy;
                if (limitCopy <= index) {
                    String value = new String(buffer).intern();
                    int limitSnapshot = limit;
                    decoded[count++] = value;
                    // Either moves on to the next chunk's length character or, at the end of the
                    // text, publishes the table and leaves the initializer.
                    if ((pos += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(pos);
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                }
                phase = 0;
            }
        }
    }

    public WrappedText2() {
        super();
    }

    public WrappedText2(final ChainedTransformer parent) {
        super(parent);
    }

    @Override
    public String transform(String string){
        // The parent chain runs first, so these fixed texts always wrap the output of every
        // earlier transformation. For example, "x" becomes STRINGS[0] + "x" + STRINGS[1] after the
        // parents have run.
        string = super.transform(string);
        return STRINGS[0] + string + STRINGS[1];
    }

}
