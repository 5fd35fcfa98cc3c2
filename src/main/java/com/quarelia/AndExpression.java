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

    @Override
    public AndExpression copy()
    {
        return new AndExpression(this);
    }
}
