/*
 * Matches tokens against a set of words and picks one of two tokenizer types from the number of
 * words and whether any has case. A static helper tests cell text against either a regular
 * expression or a literal search in one of four modes. toString frames the described words with
 * two entries of a string table built once in the static initializer.
 */
package com.quarelia;

import com.quarelia.util.Locales;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.TextSearch;

import java.util.regex.Pattern;

class TextMatcher extends LookupChild {
    TextMatcher(final String... strs) {
        boolean flag = false;
        for (int i = 0; i < strs.length; ++i) {
            // A word counts as cased when its lower and upper forms differ in the default locale:
            // "Ab" sets the flag, "42" does not. The !flag check skips the conversions once a
            // cased word is found, and a null word throws.
            if (!flag && !strs[i].toLowerCase(Locales.DEFAULT).equals(strs[i].toUpperCase(Locales.DEFAULT))) {
                flag = true;
            }
        }
        this.words = strs;
        this.hasCase = flag;
    }

    @Override
    public AbstractLookup createEvaluator() {
        // Only a single word with no cased letters, such as "42", gets the exact-prefix tokenizer.
        // "Ab", two words, or an empty array go to the general prefix tokenizer.
        if (!hasCase && words.length == 1) {
            return new ExactPrefixTokenizer(this, words[0]);
        }
        return new PrefixTokenizer(this);
    }

    @Override
    public String toString() {
        return texts[0] + ObjectDescriber.describe(words) + texts[1];
    }

    /**
     * Whether a cell's text matches a search (ColumnMatcher): the regular expression where one is given, else the
     * literal search by mode, 1 the text starts with it, 2 the whole text is it, 3 the text ends with it, any other
     * mode the text holds it.
     */
    static boolean matches(final Pattern pattern, final TextSearch search, final String text, final int mode) {
        // A pattern overrides the mode entirely, and find accepts a match anywhere in the text.
        if (pattern != null) {
            return pattern.matcher(text).find();
        }
        switch (mode) {
            case 1:
                return search.startsWith(text);
            case 2:
                return search.matches(text);
            case 3:
                return search.endsWith(text);
            // Mode 0, 4 or any other unlisted value ends here.
            default:
                return search.contains(text);
        }
    }

    final String[] words;
    /**
     * True when at least one word contains a letter that has case. This selects the tokenizer in
     * createEvaluator.
     */
    final boolean hasCase;
    private static final String[] texts;

    // Decodes the string table
    static {
        String[] strs = new String[2];
        int currentIndex = 0;
        String theString = "";
        int theStringLen = "".length();
        char partLength = '\u001c';
        int startIndex = -1;
        while (theStringLen > 0) {
            startIndex++;
            char[] sChars = theString.substring(startIndex, startIndex + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 85;
                        break;
                    case 2:
                        mask = 51;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    case 4:
                        mask = 73;
                        break;
                    case 5:
                        mask = 117;
                        break;
                    default:
                        mask = 49;
                        break;
                }
                // Characters are XORed with a fixed key mixed with a mask that cycles through
                // seven values by position.
                sChars[i] = (char) (sChars[i] ^ (34 ^ mask));
                i++;
            } while (i < sChars.length);
            strs[currentIndex++] = new String(sChars).intern();
            // The character after each chunk sets the next chunk's length.
            if ((startIndex += partLength) < theStringLen) {
                partLength = theString.charAt(startIndex);
            } else {
                break;
            }
        }
        texts = strs;
    }
}
