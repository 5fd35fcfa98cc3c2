/*
 * Checks that group extraction gathers the captured text of every pattern into one set.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

class PatternGroupExtractorTest {

    @Test
    void collectsEveryGroupOfEveryPatternOnceAndSkipsUnmatchedGroups() {
        // 'team' is expected though it starts the second line, so '^' matches at each line start;
        // '#data' appears twice but once in the set, and unmatched alternatives add nothing.
        final PatternGroupExtractor extractor = new PatternGroupExtractor("#(\\w+)", "^(\\w+):|@(\\w+)");
        assertEquals(Set.of("data", "ops", "ann", "bob", "team"),
                extractor.extractGroups("ann: #data to @bob\nteam: #ops #data"));
        assertEquals(Set.of(), new PatternGroupExtractor((String[]) null).extractGroups("#none"));
    }
}
