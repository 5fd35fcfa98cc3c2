/*
 * An abstract indexed catalog tied to one owning DataTable2 and an int kind. Each index maps to a
 * display name, a cached bit set node and a value, with reverse lookups from node and from value.
 */
package com.quarelia;

public abstract class NodeCatalog {

    protected final DataTable2 owner;

    protected final int kind;

    protected NodeCatalog(final DataTable2 owner, final int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public abstract int size();

    public abstract String getDisplayName(final int index, final boolean verbose);

    public abstract AbstractCachedBitSet getNode(final int index);

    /**
     * This is the reverse of getNode, and subclasses decide what it returns for an unknown node.
     */
    public abstract int indexOfNode(final AbstractCachedBitSet node);

    public abstract Object getValue(final int index);

    public abstract int indexOfValue(final Object value);
}
