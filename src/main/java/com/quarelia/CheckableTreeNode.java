package com.quarelia;

import javax.swing.tree.DefaultMutableTreeNode;

/** A tree node for an item, with a check box state. */
public class CheckableTreeNode extends DefaultMutableTreeNode
{
    private boolean selected;

    public CheckableTreeNode()
    {
    }

    public CheckableTreeNode(Object item)
    {
        super(item);
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
