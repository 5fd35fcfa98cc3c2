package com.quarelia;

import com.quarelia.util.ComputeTask2;

import java.util.Collection;

/**
 * Loads the children of a lazily expanded tree node in the background and hands them to the
 * node in the UI thread.
 */
public class ChildLoaderTask extends ComputeTask2<Collection<NamedTreeNode>>
{
    private final ExpandableTreeNode node;
    private final LazyLoadTree tree;

    public ChildLoaderTask(ExpandableTreeNode node, String label, LazyLoadTree tree)
    {
        super(label);
        this.node = node;
        this.tree = tree;
    }

    @Override
    public Collection<NamedTreeNode> compute() throws Exception
    {
        return node.loadChildren();
    }

    @Override
    public void onSuccess(Collection<NamedTreeNode> children)
    {
        node.onLoaded(tree, children);
    }

    @Override
    public void onFailure(Exception error)
    {
        node.onLoadFailed(tree, error);
    }
}
