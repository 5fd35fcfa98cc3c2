/*
 * Abstract base panel that supplies FilterableTreePanel with a ReleasingTask tree drawn by a
 * SelectableTreeCellRenderer. It fixes whole-word matching and wrapping to true and reports its
 * counts from the tree's node lists. A static int, set through setFlag and read through getFlag2,
 * changes how getSelectionMode counts and what getCode returns.
 */
package com.quarelia;

public abstract class AbstractListPanel extends FilterableTreePanel<ExpandableTree>
{
    public AbstractListPanel(Owner2 owner)
    {
        super(owner);
    }
    
    @Override
    protected ExpandableTree createTree()
    {
        final ExpandableTree tree = new ReleasingTask(this);
        tree.setCellRenderer(new SelectableTreeCellRenderer());
        return tree;
    }
          
    @Override
    public boolean isWholeWord()
    {
        return true;
    }
    
    @Override
    public boolean isWrap()
    {
        return true;
    }

    @Override
    public void setWrap(boolean enabled)
    {
        // No wrap state is stored, so isWrap keeps returning true; the flag only expands or
        // collapses every node of the tree.
        getTree().setAllExpanded(enabled);
    }
    
    @Override
    protected int getNodeCount()
    {
        // The node count comes from getAllNodesFromRoot, while the depth limit and row count below
        // both use the size of getAllNodes.
        return getTree().getAllNodesFromRoot().size();
    }
    
    @Override
    protected int getDepthLimit()
    {
        return getTree().getAllNodes().size();
    }

    @Override
    protected int getRowCount2()
    {
        return getTree().getAllNodes().size();
    }

    @Override
    public int getSelectionMode()
    {
        // Counts enabled nodes. With flag 0 and nodes enabled, disabled, enabled the result is 2.
        // With a nonzero flag the loop stops after the first node, so the result is 0 or 1.
        final int flag = getFlag2();
        int total = 0;
        for (ExpandableTreeNode node : getTree().getAllNodes()) {
            if (node.isEnabled()) ++total;
            if (flag != 0) break;
        }
        return total;
    }
            
    static void refreshInternal(AbstractListPanel panel)
    {
        panel.refreshTree();
    }

    private static int flag4;


    static {
		if (getFlag2() != 0) {
                                setFlag(77);
                            };
	}

    public static void setFlag(int i) {
        flag4 = i;
    }

    public static int getFlag2() {
        return flag4;


    }

    /**
     * Returns 0 while the static flag is nonzero, otherwise 28.
     */
    public static int getCode(){if ( getFlag2() != 0 ) {
    return 0;

    } else {


            return 28;





        }}

}
