/*
 * Checks how node paths print, how they step up to their parent, and that they copy their
 * elements.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NodePathTest {

    @Test
    void writesThePathFromTheRootAndAnnotationsAfterTheirNode() {
        // The SENTINEL element prints as '*', and formatPath begins with '/'.
        assertEquals("/catalog/book/*", NodePath.of("catalog", "book", NodePath.SENTINEL).formatPath());
        assertEquals("/", NodePath.EMPTY.toString());
        final PathAnnotation id = () -> "id";
        // formatAnnotated prints no leading slash and writes an annotation as '@' plus its value,
        // right after the element before it.
        assertEquals("catalog/book@id/title", NodePath.of("catalog", "book", id, "title").formatAnnotated());
    }

    @Test
    void stepsUpToItsParentAndKeepsItsOwnCopyOfTheElements() {
        final NodePath path = NodePath.of("a", "b", "c");
        assertEquals(NodePath.of("a", "b"), path.parent());
        assertEquals("c", path.leafString());
        // The leaf of an empty path prints as '/', the same as its toString.
        assertEquals("/", NodePath.EMPTY.leafString());
        final List<Object> elements = new ArrayList<>(List.of("a", "b"));
        // The element list is changed after construction but the path stays [a, b], so the
        // constructor keeps its own copy.
        final NodePath copied = new NodePath(elements);
        elements.add("c");
        assertEquals(NodePath.of("a", "b"), copied);
        // Equality depends on the order of the elements.
        assertNotEquals(NodePath.of("b", "a"), copied);
    }
}
