package com.quarelia;

public class ChildLoaderTask
{
    private ExpandableTreeNode expandableTreeNode;
    private String text;
    private LazyLoadTree lazyLoadTree;

    public ChildLoaderTask(ExpandableTreeNode expandableTreeNode, String text, LazyLoadTree lazyLoadTree)
    {
        this.expandableTreeNode = expandableTreeNode;
        this.text = text;
        this.lazyLoadTree = lazyLoadTree;
    }
}
