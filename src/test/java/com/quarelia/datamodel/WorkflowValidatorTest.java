/*
 * Checks that WorkflowValidator follows symbolic links to the file they end at before asking a
 * ResultMatcher whether access is allowed. denying builds a matcher that refuses one path,
 * compared as an absolute path, and each test reaches that file only through links created in a
 * JUnit temporary directory.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quarelia.ResultMatcher;
import com.quarelia.util.res.Resource;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkflowValidatorTest {

    @TempDir
    Path dir;

    private ResultMatcher denying(final Path denied) {
        // Both sides are made absolute before comparing, so a resource is refused only when its
        // path resolves to the same absolute path as the denied file.
        return r -> !r.toPath().toAbsolutePath().equals(denied.toAbsolutePath());
    }

    @Test
    void checksARelativeLinkAgainstTheFileBesideIt() throws Exception {
        final Path denied = Files.createFile(dir.resolve("denied.txt"));
        // The link's target is the relative name denied.txt, which is resolved from the link's own
        // directory rather than the working directory; checking the link's own path would not
        // match the denied file.
        final Path link = Files.createSymbolicLink(dir.resolve("link"), Path.of("denied.txt"));
        // checkFileAccess reports the refusal by throwing BlockExecutionException, while
        // isResourceAllowed answers false for the same link.
        assertThrows(BlockExecutionException.class,
                () -> WorkflowValidator.checkFileAccess(denying(denied), new Resource(link.toFile())));
        assertFalse(WorkflowValidator.isResourceAllowed(denying(denied), new Resource(link.toFile())));
    }

    @Test
    void checksTheLastTargetOfALinkToALink() throws Exception {
        final Path denied = Files.createFile(dir.resolve("denied.txt"));
        final Path inner = Files.createSymbolicLink(dir.resolve("inner"), denied);
        // outer points at inner, which points at the denied file, so the check must follow both
        // links to reach it.
        final Path outer = Files.createSymbolicLink(dir.resolve("outer"), inner);
        assertThrows(BlockExecutionException.class,
                () -> WorkflowValidator.checkFileAccess(denying(denied), new Resource(outer.toFile())));
    }
}
