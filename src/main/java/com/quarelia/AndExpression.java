package com.quarelia;

import java.util.BitSet;
import java.util.Collection;
import java.util.List;

/**
 * The intersection of its children: a {@link CacheGroup} under the name that its callers use.
 */
public class AndExpression extends CacheGroup
{
    public AndExpression()
    {
    }

    public AndExpression(Collection<? extends SelectionTreeNode> children)
    {
        super(children);
    }

    public AndExpression(SelectionTreeNode x, SelectionTreeNode y)
    {
        super(x, y);
    }

    public AndExpression(AndExpression x)
    {
        super(x);
    }

    /** The intersection in the form in which it is evaluated ({@link #val}): its rows are counted from it. */
    public AbstractCachedBitSet evaluate()
    {
        return val();
    }

    /** The rows of the table that meet every condition, as a set of row indices. */
    public com.quarelia.util.IntSet evaluate(DataTable2 table)
    {
        return evaluate().resolveSet(table);
    }

    /** The intersection of the parts added so far, in its reduced form ({@link #simplify}): a single part is that part. */
    public AbstractCachedBitSet build()
    {
        return simplify();
    }

    /** Adds a condition that the rows must meet as well. */
    public void addCondition(KeyedList condition)
    {
        add(condition);
    }

    /** Adds the union of the given parts ({@link PartialCache}): a row must meet at least one of them. */
    public void addAnyOf(List<? extends AbstractCachedBitSet> parts)
    {
        add(new PartialCache(parts));
    }

    /** Keeps only the given rows of the table ({@link CacheOne}); no rows given restricts nothing. */
    public void restrictTo(DataTable2 data, BitSet rows)
    {
        if (rows != null)
            add(new CacheOne(data, rows));
    }

    @Override
    public AndExpression copy()
    {
        return new AndExpression(this);
    }
}
