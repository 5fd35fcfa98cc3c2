/*
 * Scoring record whose fields are fixed except for a visited mark, plus a static counter. Class
 * load sets the counter to 15 when it is zero. While no bean registry instance exists, each
 * construction sets the counter to 8 if it was zero and to 1 otherwise, so after class load it
 * stays at 1.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class WeightedItem {
    public final VariantKind source;
    public final double score;
    public final boolean hidden;
    public final boolean pinned;
    public final int rank;
    public final boolean locked;
    /**
     * The only mutable field; copy does not carry it, so copies start unvisited.
     */
    public boolean visited = false;

    public WeightedItem(VariantKind source, double score, boolean locked, boolean hidden, boolean pinned, int rank) {
        // The flag is read before any field is set, and that value decides the new counter value
        // below.
        int flag = getFlag();

        this.source = source;
        this.score = score;
        this.hidden = hidden;
        this.pinned = pinned;
        this.rank = rank;
        this.locked = locked;

        // With counter 15, the flag is 0 and the counter becomes 1; with counter 0, the flag is 7
        // and the counter becomes 8.
        if (Bean.getRegistryInstance() == null) { setCounter(flag + 1); }
    }

    public void markVisited() {
        this.visited = true;
    }

    public WeightedItem copy() {
        return new WeightedItem(source, score, locked, hidden, pinned, rank);
    }

    public static void setCounter(int value) { WeightedItem.cons = value; }

    public static int getCounter() { return WeightedItem.cons; }

    // 7 while the counter is still zero, otherwise 0.
    public static int getFlag() {
        if (getCounter() == 0) {
            return 7;
        }
        return 0;
    }

    private static int cons;

    static { if (getFlag() != 0) { setCounter(15); } }
}
