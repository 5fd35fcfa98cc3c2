/*
 * Checks that LocaleNegotiator.matchesAny accepts a requested tag when an available locale has the
 * same language, whatever its case, region or separator, and rejects it otherwise.
 */
package com.quarelia.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LocaleNegotiatorTest {

    @Test
    void matchesARequestedLanguageToAnAvailableLocaleOfTheSameLanguage() {
        final Set<String> available = new HashSet<>(Arrays.asList("fr_FR", "en_US", "pt"));
        assertTrue(LocaleNegotiator.matchesAny("en-GB", available));
        assertTrue(LocaleNegotiator.matchesAny("FR", available));
        // Surrounding spaces and a region the set lacks still match "pt", which has no region at
        // all.
        assertTrue(LocaleNegotiator.matchesAny(" pt-BR ", available));
        assertFalse(LocaleNegotiator.matchesAny("de-DE", available));
        // An empty set of available locales matches nothing.
        assertFalse(LocaleNegotiator.matchesAny("en", new HashSet<>()));
    }
}
