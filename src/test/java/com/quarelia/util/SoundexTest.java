/*
 * Checks Soundex codes: the first letter kept, then three digits from the consonants, padded with
 * zeros.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class SoundexTest {

    @Test
    void codesANameAsItsFirstLetterAndThreeDigits() {
        assertEquals("R163", Soundex.soundex("Robert"));
        assertEquals("R163", Soundex.soundex("rupert"));
        // Lee has no coded letter after the L, so it is padded to L000.
        assertEquals("L000", Soundex.soundex("Lee"));
        // An empty name has no first letter and gives null.
        assertNull(Soundex.soundex(""));
    }

    @Test
    void codesAdjacentLettersOfOneCodeOnceEvenAcrossHOrW() {
        // P and f share a code, so the f after the first letter adds no digit.
        assertEquals("P236", Soundex.soundex("Pfister"));
        // s and c share code 2 and are split only by h, so 2 is written once.
        assertEquals("A261", Soundex.soundex("Ashcraft"));
        // c, z and k all code as 2: c and z together count once, and k after the vowel a adds
        // another 2.
        assertEquals("T522", Soundex.soundex("Tymczak"));
    }
}
