/*
 * Supplies a filter whose checks all answer yes, apart from isTerminal, which answers no. A
 * subclass overrides only the checks it needs and keeps pass-through behaviour for the rest. A
 * class-wide int array is also kept, reachable through setFlags and getFlags.
 */
package com.quarelia;

public abstract class Filter3
{
    private static int[] flags;
    
    public boolean accepts(final Key2 itemFilter) {
        return true;
    }
    
    /**
     * No node counts as terminal unless a subclass says so.
     */
    public boolean isTerminal(final PanelSource node) {
        return false;
    }
    
    public boolean allowsChildren(final PanelSource node) {
        return true;
    }
    
    public boolean acceptsNode(final PanelSource node, final Property property, final Key2 itemFilter) {
        return true;
    }
    
    public boolean acceptsToken(final NodeProperty nodeProperty, final Key2 itemFilter) {
        return true;
    }
    
    public boolean acceptsScope(final Property property) {
        return true;
    }
    
    public boolean acceptsPair(final Aggregator aggregator, final Aggregator aggregator2, final Property property, final Key2 itemFilter) {
        return true;
    }
    
    public boolean acceptsItem(final Aggregator aggregator, final ItemValue value) {
        return true;
    }
    
    /** Whether the item at the node of an option is accepted (the owner's values ask it of each node); all are, unless a filter says otherwise. */
    public boolean acceptsItem(final Aggregator aggregator, final NodeRef<?> node) {
        return true;
    }
    
    /**
     * Replaces the one array shared by all filters; it is stored, not copied, so later writes by
     * the caller show through getFlags.
     */
    public static void setFlags(final int[] flags) {
        Filter3.flags = flags;
    }
    
    public static int[] getFlags() {
        return Filter3.flags;
    }
    
    static {
        if (getFlags() != null) {
            setFlags(new int[5]);
        }
    }
}
