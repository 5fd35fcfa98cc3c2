package com.quarelia;

import java.util.List;

/**
 * An input to an operation, an output from an operation, or an operation itself.
 */
public interface Term {

    /**
     * Flag indicating if debugging is enabled.
     */
    static final boolean DEBUG = false;

    public BaseDataItem getRoot();

    public SelectionTreeNode getSource();

    /**
     * The index of the measure that the term names, or -1 where it names none: that of its data item ({@link BaseDataItem#getMeasureIndex()}).
     */
    default int getIndex() {
        BaseDataItem root = getRoot();
        return root == null ? -1 : root.getMeasureIndex();
    }

    /**
     * The filter that selects the rows of the term: that of its data item ({@link BaseDataItem#createNode()}).
     */
    default AbstractCachedBitSet createNode() {
        return getRoot().createNode();
    }

    /**
     * The measure of the term: the filter that selects its rows ({@link #createNode()}), whose indices in a table are
     * the rows of that table that the term selects (HoverOverlay).
     */
    default AbstractCachedBitSet getMeasure() {
        return createNode();
    }

    public com.quarelia.util.IntSet getContext();

    /**
     * The set of values that the term stands for: its context.
     */
    default com.quarelia.util.IntSet getValueSet() {
        return getContext();
    }

    @Override
    public String toString();

    @Override
    public int hashCode();

    @Override
    public boolean equals(Object o);

    public String format(boolean quoted, boolean expanded, int depth, List<? extends BaseOptions> options);

    Object adapt(Class clazz);

    public int getKind();

}
