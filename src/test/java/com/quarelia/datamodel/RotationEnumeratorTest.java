/*
 * Checks that rotation enumeration turns a path into shorter and shorter wildcard paths.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class RotationEnumeratorTest {

    @Test
    void widensThePathAtEachPositionFromTheLastAndCutsWhatFollows() {
        final Object any = NodePath.SENTINEL;
        final List<NodePath> paths = new ArrayList<>();
        RotationEnumerator.INSTANCE.iterate(NodePath.of("a", "b", "c")).forEachRemaining(paths::add);
        // From [a, b, c], the last element becomes the wildcard, then the one before it with
        // everything after dropped, down to the wildcard alone: three paths for three elements.
        assertEquals(List.of(NodePath.of("a", "b", any), NodePath.of("a", any), NodePath.of(any)), paths);
        // An empty path yields nothing.
        final Iterator<NodePath> none = RotationEnumerator.INSTANCE.iterate(NodePath.EMPTY);
        assertFalse(none.hasNext());
    }
}
