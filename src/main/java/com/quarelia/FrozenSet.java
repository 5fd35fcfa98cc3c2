/*
 * Builds a read-only copy of a ListTargetSpec. The constructor snapshots the source's nodes into
 * an array and loads them through the parent's add, and after that every add overload throws
 * IllegalStateException. A key passes matchesAll only if this set holds that exact object and the
 * parent's matchesAll also accepts it. Property and emptiness queries scan the snapshot array.
 */
package com.quarelia;

import java.util.Collection;

class FrozenSet extends ListTargetSpec {

    /**
     * Records the snapshot nodes by identity, and matchesAll checks it first, so an equal but
     * distinct node object is rejected.
     */
    private final com.quarelia.util.IdentitySet seen = new com.quarelia.util.IdentitySet();
    private final Node[] items;

    FrozenSet(ListTargetSpec existing) {
        int state = TermDefinition.getInitState();
        // Copies the node references into a new array, so later changes to the source's list do
        // not reach this set.
        this.items = existing.nodes.toArray(new Node[existing.nodes.size()]);
        Node[] keys = this.items;
        int count = keys.length;
        int index = 0;

        while (index < count) {
            Node key = keys[index];
            // Calls the parent's add directly, because this class's own add override throws.
            super.add(key);
            this.seen.add(key);
            ++index;
            if (state != 0) {
                break;
            }
        }
    }

    @Override
    void add(Node key) {
        // Blocks any change after construction; both addAll overloads below do the same.
        throw new IllegalStateException();
    }

    @Override
    void addAll(Collection<Node> keys) {
        throw new IllegalStateException();
    }

    @Override
    void addAll(Node... keys) {
        throw new IllegalStateException();
    }

    @Override
    public boolean matchesAll(Node key) {
        try {
            if (!this.seen.contains(key)) {
                return false;
            }
        } catch (IllegalStateException cause) {
            throw rethrow(cause);
        }

        try {
            if (!super.matchesAll(key)) {
                return false;
            }
        } catch (IllegalStateException cause) {
            throw rethrow(cause);
        }

        try {
            return true;
        } catch (IllegalStateException cause) {
            throw rethrow(cause);
        }
    }

    @Override
    public boolean matches(Property<?> property) {
        int state = TermDefinition.defaultInitState();
        Node[] keys = this.items;
        int count = keys.length;
        int index = 0;

        while (index < count) {
            Node key = keys[index];

            try {
                // Each snapshot node is cast to PropertyNode, so a node of another type makes this
                // throw ClassCastException.
                if (property.appliesTo(((PropertyNode) key))) {
                    return true;
                }
            } catch (IllegalStateException cause) {
                throw rethrow(cause);
            }

            ++index;
            if (state == 0) {
                break;
            }
        }

        return false;
    }

    @Override
    public boolean anyTrue() {
        int state = TermDefinition.getInitState();
        Node[] keys = this.items;
        int count = keys.length;
        int index = 0;

        while (index < count) {
            Node key = keys[index];

            try {
                if (key.isEmpty()) {
                    return true;
                }
            } catch (IllegalStateException error) {
                throw rethrow(error);
            }

            ++index;
            if (state != 0) {
                break;
            }
        }

        return false;
    }

    /**
     * An argument that is not a Node fails the cast with ClassCastException instead of returning
     * false.
     */
    @Override
    public boolean contains(Object obj) {
        return this.matchesAll(((Node) obj));
    }

    /**
     * Returns its argument unchanged, so throw rethrow(cause) rethrows the original exception.
     */
    private static IllegalStateException rethrow(IllegalStateException error) {
        return error;
    }
}
