package com.quarelia;

import java.util.Collection;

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

    /** The intersection of the parts added so far, in its reduced form ({@link #simplify}): a single part is that part. */
    public AbstractCachedBitSet build()
    {
        return simplify();
    }

    @Override
    public AndExpression copy()
    {
        return new AndExpression(this);
    }
}
