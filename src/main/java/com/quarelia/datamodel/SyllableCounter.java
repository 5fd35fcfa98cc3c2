/*
 * Estimates a word's syllable count by counting runs of vowels, with y counted as a vowel, a
 * trailing e dropped and a floor of one.
 */
package com.quarelia.datamodel;

public class SyllableCounter {

    /**
     * Get the number of syllables in a word. Very rough!
     */
    public static int countSyllables(String word) {
        int[] counters = CounterTable.counters();
        // Words shorter than two characters return 1 here, which also keeps the final charAt from
        // running on an empty string.
        if (word.length() < 2) return 1;
        int syllables = 0;
        boolean vowel = false;
        String w = word.toLowerCase(com.quarelia.util.Locales.ROOT_LOCALE);
        for (int i = 0; i < w.length(); i++) {
            char c = w.charAt(i);
            switch (c) {
                case 'a':
                case 'e':
                case 'i':
                case 'o':
                case 'u':
                case 'y':
                    // vowels
                    if (!vowel) {
                        syllables++;
                        vowel = true;
                        if (counters == null) {
                            vowel = false;
                        }
                    }
                    break;
                default:
                    vowel = false;
                    break;
            }
            if (counters == null) {
                break;
            }
        }

        // remove silent 'E' at end
        char finalChar = w.charAt(word.length() - 1);
        // For "make", a and e give 2 and the final e brings it to 1; "the" stays at 1 because only
        // counts above one are reduced.
        if (finalChar == 'e' && syllables > 1) {
            syllables--;
        }
        // A word with no vowels, such as "brr", still gets 1.
        int c = Math.max(1, syllables);
        return c;

    }

}
