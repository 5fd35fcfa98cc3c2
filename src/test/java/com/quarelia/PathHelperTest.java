/*
 * Checks path helpers anchored at "/base": relative paths are joined to the base, absolute ones
 * stay as given, and extensions are read from the trimmed name.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class PathHelperTest {

    private final PathHelper paths = new PathHelper("/base");

    @Test
    void resolvesRelativePathsAgainstTheBaseAndKeepsAbsoluteOnes() {
        assertEquals("/base/a/b.txt", paths.resolve("a/b.txt"));
        assertEquals("/other/c", paths.resolve("/other/c"));
        assertEquals("/base/", paths.withTrailingSlash("/base"));
    }

    @Test
    void extensionIsTheLastDotPartOfTheTrimmedPath() {
        assertEquals("gz", paths.extensionOf(" archive.tar.gz "));
        // A name with no dot yields null, not an empty string.
        assertNull(paths.extensionOf("README"));
    }
}
