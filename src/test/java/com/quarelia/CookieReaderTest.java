/*
 * Checks that CookieReader.findCookie looks through a list of Cookie headers for a named cookie,
 * trimming and unquoting its value.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CookieReaderTest {

    @Test
    void findsTheNamedCookieAcrossTheHeadersAndUnquotesItsValue() {
        assertEquals("abc def", CookieReader.findCookie(
                Arrays.asList("theme=dark; lang=en", "$Version=1; sid=\"abc def\"; x=y"), "sid", false));
        // The extra spaces before the pair and after = are trimmed.
        assertEquals("en", CookieReader.findCookie(Arrays.asList("theme=dark;  lang= en"), "lang", false));
        assertEquals("y", CookieReader.findCookie(Arrays.asList("theme=dark", "sid=\"1\"; x=y"), "x", false));
    }

    @Test
    void skipsAHeaderThatDoesNotParseAndAnswersNullForAMissingCookie() {
        // A header that fails to parse, here one holding a pair with an empty name, is passed over
        // for the next header.
        assertEquals("2", CookieReader.findCookie(Arrays.asList("=orphan; a=1", "a=2"), "a", false));
        // An unclosed quote also makes a header fail, and the next one answers.
        assertEquals("v", CookieReader.findCookie(Arrays.asList("a=\"unclosed", "a=v"), "a", false));
        assertNull(CookieReader.findCookie(Arrays.asList("theme=dark; lang=en"), "sid", false));
        // Both a missing cookie and a null list give null.
        assertNull(CookieReader.findCookie(null, "sid", false));
    }
}
