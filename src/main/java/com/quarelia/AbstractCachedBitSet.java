package com.quarelia;

import com.quarelia.DataTable2;
import java.util.BitSet;

/** A selection node that keeps the bits it computed (see SelectionTreeNode's cache). */
public abstract class AbstractCachedBitSet extends SelectionTreeNode
{
    private boolean accept;
    private int countMatches;
    private String formatKey;
    private Object condition;
    private Object expression;
    private boolean isValidFor;
    private static AbstractCachedBitSet logDescriptionAbstractCachedBitSet;
    private static DataTable2 logDescriptionDataTable2;
    private static com.quarelia.bean.Registry[] registries;
    private DataTable2 resolveForDataTable2;
    private boolean resolveForFlag;
    private boolean frozen;
    private Object snapshot;

    /**
     * Orders two selections of the same kind (SelectionTreeNode has already ordered the kinds); the hook under
     * the name and type that this family's subclasses override.
     */
    protected abstract int compareStructure(AbstractCachedBitSet other);

    @Override
    protected final int compareStructure(SelectionTreeNode that)
    {
        return compareStructure((AbstractCachedBitSet) that);
    }

    /** Whether a selection of the same kind selects the same rows. */
    protected abstract boolean equalsChild(AbstractCachedBitSet other);

    @Override
    protected final boolean equalsChild(SelectionTreeNode that)
    {
        return equalsChild((AbstractCachedBitSet) that);
    }

    public boolean accept(ChangeEvent2 changeEvent2)
    {
        return accept;
    }

    public int countMatches(DataTable2 context2)
    {
        return countMatches;
    }

    public String formatKey(Object value)
    {
        return formatKey;
    }

    public Object getCondition()
    {
        return condition;
    }

    public Object getExpression()
    {
        return expression;
    }

    public boolean isValidFor(DataTable2 dataTable2)
    {
        return isValidFor;
    }

    /** The shared registry slot; it stays null unless set. */
    public static com.quarelia.bean.Registry[] getRegistries()
    {
        return registries;
    }

    public static void logDescription(AbstractCachedBitSet abstractCachedBitSet, DataTable2 dataTable2)
    {
        logDescriptionAbstractCachedBitSet = abstractCachedBitSet;
        logDescriptionDataTable2 = dataTable2;
    }

    public AbstractCachedBitSet resolveFor(DataTable2 dataTable2, boolean flag)
    {
        this.resolveForDataTable2 = dataTable2;
        this.resolveForFlag = flag;
        return this;
    }

    public void setFrozen(boolean flag)
    {
        this.frozen = flag;
    }

    public Object snapshot()
    {
        return snapshot;
    }
}
