package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class AndExpression
{
    private List<SelectionTreeNode> itemList = new ArrayList<>();
    private SelectionTreeNode build;
    private Object evaluate;
    private SelectionTreeNode simplify;
    private SelectionTreeNode abstractCachedBitSet;
    private RowSetSelection rowSetSelection;
    private List list;

    public AndExpression()
    {
    }

    public AndExpression(SelectionTreeNode abstractCachedBitSet, RowSetSelection rowSetSelection)
    {
        this.abstractCachedBitSet = abstractCachedBitSet;
        this.rowSetSelection = rowSetSelection;
    }

    public AndExpression(List list)
    {
        this.list = list;
    }

    public void add(SelectionTreeNode abstractCachedBitSet)
    {
        itemList.add(abstractCachedBitSet);
    }

    public void add(TreeNode2 treeNode2)
    {
        itemList.add(treeNode2);
    }

    public SelectionTreeNode build()
    {
        return build;
    }

    public Object evaluate()
    {
        return evaluate;
    }

    public SelectionTreeNode simplify()
    {
        return simplify;
    }
}
