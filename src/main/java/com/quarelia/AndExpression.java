package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class AndExpression
{
    private List<AbstractCachedBitSet> itemList = new ArrayList<>();
    private AbstractCachedBitSet build;
    private Object evaluate;
    private AbstractCachedBitSet simplify;
    private AbstractCachedBitSet abstractCachedBitSet;
    private RowSetSelection rowSetSelection;
    private List list;

    public AndExpression()
    {
    }

    public AndExpression(AbstractCachedBitSet abstractCachedBitSet, RowSetSelection rowSetSelection)
    {
        this.abstractCachedBitSet = abstractCachedBitSet;
        this.rowSetSelection = rowSetSelection;
    }

    public AndExpression(List list)
    {
        this.list = list;
    }

    public void add(AbstractCachedBitSet abstractCachedBitSet)
    {
        itemList.add(abstractCachedBitSet);
    }

    public void add(TreeNode2 treeNode2)
    {
        itemList.add(treeNode2);
    }

    public AbstractCachedBitSet build()
    {
        return build;
    }

    public Object evaluate()
    {
        return evaluate;
    }

    public AbstractCachedBitSet simplify()
    {
        return simplify;
    }
}
