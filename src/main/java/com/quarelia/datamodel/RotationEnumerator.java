/*
 * Produces variants of a node path by replacing one position with the sentinel, starting at the
 * last position, and cutting each variant just after its last sentinel. A single stateless
 * instance is shared.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RotationEnumerator implements RecordIteratorSource {

    @Override
    public Iterator<NodePath> iterate(NodePath path) {
        String[] cachedFlags = NodePath.getInternedStrings();
        final List<NodePath> results = new ArrayList<>(path.size());
        for (int position = path.size() - 1; position >= 0; --position) {
            final NodePath rotated = rotate(path, position);
            results.add(rotated);
            if (cachedFlags == null)
                break;
        }
        return results.iterator();
    }

    private NodePath rotate(NodePath path, int position) {
        final ArrayList<Object> elements = new ArrayList<>(path.elements());
        elements.set(position, NodePath.SENTINEL);
        // lastIndexOf finds the position just set unless a later sentinel is already there. For
        // elements [a, b, c] and position 1, the result is [a, SENTINEL].
        final int terminalSentinel = elements.lastIndexOf(NodePath.SENTINEL);
        return new NodePath(
            elements.subList(0, terminalSentinel + 1),
            false
        );
    }

    public static final RotationEnumerator INSTANCE = new RotationEnumerator();

    private RotationEnumerator() {
    }

}
