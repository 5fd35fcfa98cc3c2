package com.quarelia;

import com.quarelia.DataTable2;
import java.util.BitSet;

/** A selection node that keeps the bits it computed (see SelectionTreeNode's cache). */
public abstract class AbstractCachedBitSet extends SelectionTreeNode
{
    private static com.quarelia.bean.Registry[] registries;
    private boolean frozen;

    protected AbstractCachedBitSet()
    {
    }

    /** A copy that shares the cached bits of the node it copies. */
    protected AbstractCachedBitSet(AbstractCachedBitSet that)
    {
        super(that);
    }

    /**
     * The ids (view indexes) of the open views of the window that show this selection as theirs (PopupMenuBuilder:
     * none offers to open one, one offers to close, detach or switch it).
     */
    public int[] findViewIds(com.quarelia.pub.AppContext2 views)
    {
        final java.util.List<Integer> ids = new java.util.ArrayList<Integer>();
        for (com.quarelia.pub.MinorWindow window : views.getMinorWindows())
        {
            if (equals(window.getSelection()))
            {
                ids.add(Integer.valueOf(window.getViewIndex()));
            }
        }
        final int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = ids.get(i).intValue();
        }
        return result;
    }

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

    /** Whether the selection holds no condition, so that it selects every row; one with a condition does not. */
    public boolean isEmpty()
    {
        return false;
    }

    /** Whether the selection's description ({@link #describeDefault()}) can name it: it is not blank. */
    public boolean hasDescription()
    {
        final String description = describeDefault();
        return description != null && description.trim().length() > 0;
    }

    @Override
    protected final boolean equalsChild(SelectionTreeNode that)
    {
        return equalsChild((AbstractCachedBitSet) that);
    }

    /**
     * The copy that {@link #restrictedTo} prepares; every selection node hands out its copies as this type.
     * A node overrides either this or {@link #copy}: each is by default the other.
     */
    @Override
    public AbstractCachedBitSet get2()
    {
        return copy();
    }

    /** The node itself by default; subclasses that rebuild themselves for the options return the rebuilt node. */
    @Override
    protected AbstractCachedBitSet copyFor(ExpansionOptions options)
    {
        return this;
    }

    /** A copy of this selection, as {@link #get2} makes it. */
    public AbstractCachedBitSet copy()
    {
        return get2();
    }

    /** Whether the selection refers to the column (a query's use of a field), as {@link #supports(String)} answers it. */
    public boolean refersTo(String column)
    {
        return supports(column);
    }

    /** Takes over the run state of an equal selection of the same kind; nothing to take over by default. */
    public void attach(AbstractCachedBitSet other)
    {
    }

    @Override
    public final void attach(SelectionTreeNode parent)
    {
        attach((AbstractCachedBitSet) parent);
    }

    /** The selection in its fully expanded form ({@link #maximal}), the form in which it is evaluated. */
    public AbstractCachedBitSet val()
    {
        return maximal();
    }

    /**
     * The selection reduced by its rules (a group of one member is that member, ...), keeping the caches of the
     * nodes that did not change ({@link #preserveCaches}).
     */
    public AbstractCachedBitSet simplify()
    {
        return (AbstractCachedBitSet) preserveCaches();
    }

    /** The selection resolved for counting its rows: {@link #val}. */
    public AbstractCachedBitSet resolve()
    {
        return val();
    }

    /** Readies this selection for evaluating rows of the table: its {@link #begin} hook for that table. */
    protected void prepareFor(DataTable2 context)
    {
        begin(context);
    }

    /** Whether the change concerns this selection (the selection's {@link #visit} of it). */
    public boolean accept(ChangeEvent2 changeEvent2)
    {
        return visit(changeEvent2);
    }

    /** The number of rows of the table that this selection selects. */
    public int countMatches(DataTable2 context2)
    {
        return cardinality2(context2);
    }

    /** The rows of the table that this selection selects, in order ({@link #toIndexArray}). */
    public int[] getIndices(DataTable2 context)
    {
        return toIndexArray(context);
    }

    /** The rows of the table that this selection selects, in order ({@link #getIndices}). */
    public int[] resolveRows(DataTable2 context)
    {
        return getIndices(context);
    }

    /** The rows of the report context's table that this selection selects (see {@link #getBits(DataTable2)}). */
    public java.util.BitSet getBits(ReportContext context)
    {
        return getBits(context.dataSource);
    }

    /** The rows of the table that this selection selects, as bits ({@link #getBits}). */
    public java.util.BitSet getValues(DataTable2 context)
    {
        return getBits(context);
    }

    /** The rows of the table that this selection selects, as bits ({@link #getValues}). */
    public java.util.BitSet resolve(DataTable2 context)
    {
        return getValues(context);
    }

    /** The rows of the table that this selection selects, as a set ({@link #toBitSetView}). */
    public com.quarelia.util.IntSet resolveSet(DataTable2 context)
    {
        return toBitSetView(context);
    }

    /** The description of this selection in the table of the change, for messages. */
    public String formatKey(ChangeEvent2 event)
    {
        return describe(event == null ? null : event.getContext());
    }

    /** The shared registry slot; it stays null unless set. */
    public static com.quarelia.bean.Registry[] getRegistries()
    {
        return registries;
    }

    /** Turns the keeping of computed bits on or off ({@link #setCaching}): an active node keeps its bits. */
    public void setActive(boolean active)
    {
        setCaching(active);
    }

    /** Whether the node applies to the table: its fields are there, of the kinds it compares (see matches(context, false)). */
    public boolean matches(DataTable2 context)
    {
        return matches(context, false);
    }

    public void setFrozen(boolean flag)
    {
        this.frozen = flag;
    }

    /** Whether the selection rules keep this node's members as they are ({@link #setFrozen}). */
    public boolean shouldFreeze()
    {
        return frozen;
    }

}
