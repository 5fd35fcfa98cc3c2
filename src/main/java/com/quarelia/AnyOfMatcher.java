/*
 * Wraps an array of lookup-child matchers and, when asked for an evaluator, hands itself to a new
 * sequential tokenizer. toString places the described matcher array between two entries of a
 * class-wide string table, which the static initializer fills once at class load.
 */
package com.quarelia;

import com.quarelia.util.ObjectDescriber;

class AnyOfMatcher extends LookupChild {
    AnyOfMatcher(final LookupChild... keyPathTokenMatchers) {
        // The varargs array is kept by reference, so a caller passing its own array shares any
        // later changes to it.
        this.matchers = keyPathTokenMatchers;
    }

    @Override
    AbstractLookup createEvaluator() {
        // Each call builds a fresh tokenizer bound to this matcher instead of reusing one.
        return new SequentialTokenizer(this);
    }

    @Override
    public String toString() {
        return texts[0] + ObjectDescriber.describe(matchers) + texts[1];
    }

    final LookupChild matchers[];

    private static final String texts[];

    // Decodes the string table
    static {
        String[] strs = new String[2];
        int currentIndex = 0;
        String theString = "";
        int theStringLen = "".length();
        char partLength = '\u001f';
        int startIndex = -1;
        if (theString.length() > 0) while (true) {
            startIndex++;
            // On the first pass startIndex moves from -1 to 0; after that it sits just past the
            // length character that came before this chunk.
            char[] sChars = theString.substring(startIndex, startIndex + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    case 4:
                        mask = 17;
                        break;
                    case 5:
                        mask = 53;
                        break;
                    default:
                        mask = 74;
                        break;
                }
                // Each character is XORed with a fixed key combined with one of seven masks,
                // picked by the character's position modulo 7.
                sChars[i] = (char) (sChars[i] ^ (121 ^ mask));
                i++;
            } while (i < sChars.length);
            strs[currentIndex++] = new String(sChars).intern();
            // The character after a chunk gives the next chunk's length, and reaching the end of
            // the string stops the loop.
            if ((startIndex += partLength) < theStringLen) {
                partLength = theString.charAt(startIndex);
            } else {
                break;
            }
        }
        texts = strs;
    }
}
