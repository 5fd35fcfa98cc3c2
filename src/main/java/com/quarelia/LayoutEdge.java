package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One edge (slot) of a {@link LayoutSlots}: the entries placed along it. Each edge registers
 * itself with its owner under its id.
 */
public class LayoutEdge<WE extends LayoutBase> {

    public final LayoutSlots<WE> owner;
    public final int id;

    /** The entries of enabled items, in the order they were added. */
    public final List<ComponentEntry<WE>> children = new ArrayList<ComponentEntry<WE>>();

    /** The entries that this edge lays out. */
    public final List<ComponentEntry<WE>> entries = new ArrayList<ComponentEntry<WE>>();

    public LayoutEdge(LayoutSlots<WE> owner, int id) {
        this.owner = owner;
        this.id = id;
        owner.slotsByKey.put(id, this);
    }

    /** The children, last added first. */
    public List<ComponentEntry<WE>> getReversedChildren() {
        final List<ComponentEntry<WE>> reversed = new ArrayList<ComponentEntry<WE>>(children);
        Collections.reverse(reversed);
        return reversed;
    }

    public boolean hasAnyNonEmptyEntry() {
        return !entries.isEmpty();
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
