/*
 * Shows the project's type entries as a tree for a DataPanel owner, filtered by the names in the
 * owner's preferences, with drag support and its own look. The constructor builds the item list
 * once: a root entry from RootProvider when the model has no root node, then the loaded types
 * whose preset names match the preference list. It then expands top-level nodes, stopping once
 * their child counts add up to more than 10. While auto-select is on, a model change selects the
 * chosen type's preset in the owner's flow panel and queues a focus request.
 */
package com.quarelia.dm._legacy;

import com.quarelia.TreePanelBase;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;
import com.quarelia.util.EdtUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FolderTreePanel
    extends TreePanelBase<TypeRegistry>
{
    final DataPanel owner;

    /**
     * On by default, so a model change selects in the flow panel unless turned off.
     */
    private boolean autoSelect = true;
    /**
     * Static, so one array is shared by all instances and is also read by
     * RecentSelectionTreePanel.
     */
    private static Bean[] sharedCache;

    static {
        if ( getSharedCache() == null ) {
            setSharedCache( new Bean[5] );
        }
    }

	public FolderTreePanel( DataPanel owner ) {
	    super( null );
		this.owner = owner;
        // buildTree reads the owner, so it runs only after owner is assigned.
        buildTree();
    }
	
	protected JTree createTree() {
		JTree tree = super.createTree();

        final Bean[] cache = getSharedCache();

		// appearance
		tree.setRowHeight( 20 );
		tree.setUI( new IndentedTreeUI() );
		tree.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
		tree.setCellRenderer( new LegacyTreeCellRenderer() );

		// drag'n'drop
		tree.setDragEnabled( true );
		tree.setTransferHandler( new FolderTreeTransferHandler( this, tree ) );

        if ( Bean.getRegistry() == null ) {
            setSharedCache( new Bean[1] );
        }

		return tree;
	}

    private void buildTree() {
        final Bean[] cache = getSharedCache();

        // folder tree
        ModelManager model = owner.getModel();

        // init root
        List<TypeRegistry> list = new ArrayList();
        if ( model.getRootNode() == null ) {
            RootProvider hack = new RootProvider();
            list.add( new TypeRegistry( hack, null ) );
        }

        // build folder tree
        StringList names = owner.getPrefs().names.getValue();
        for ( TypeRegistry typeNode : TypeRegistry.loadTypes( owner.getProject() ) ) {
            // A null name list keeps the type; otherwise the preset name must match an item of the
            // list.
            if ( names == null || names.containsItemMatching( typeNode.preset.getName(), true ) ) {
                list.add( typeNode );
            }
            if ( cache == null ) {
                break;
            }
        }
        setItems( list );

// expand tree
        int toExpand = 0;
        // Reads the root back from the tree model that setItems filled, not from the list.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
        for ( int i = 0; i < root.getChildCount(); i++ ) {
            DefaultMutableTreeNode typeNode = (DefaultMutableTreeNode)root.getChildAt( i );
            tree.expandPath( new TreePath( typeNode.getPath() ) );
            // A node is expanded before the check: with child counts 4, 5 and 3 the total reaches
            // 9 and then 12, so all three are expanded and the loop stops.
            toExpand += typeNode.getChildCount();
            if ( toExpand > 10 ) {
                break;
            }
            if ( cache == null ) {
                break;
            }
        }
    }

    public void setAutoSelect( boolean autoSelect ) {
        this.autoSelect = autoSelect;
        // Re-running onModelChanged lets a newly enabled flag act on the current selection at
        // once.
        onModelChanged(); // force refresh
    }

    public void onModelChanged() {
        super.onModelChanged();
        if ( autoSelect ) {
            TypeRegistry typeNode = getSelectedNode();
            // With no selected node nothing is sent to the flow panel.
            if ( typeNode != null ) {
                owner.getFlowPanel().getController().select( typeNode.preset, true );
                // The focus request is queued after the selection is made in the flow panel's
                // controller.
                EdtUtil.invokeLaterNonNull( owner.getFlowPanel(), new FocusRequestTask( this ) );
            }
        }
    }

    /** The selected entry, that a drag from the tree carries. */
    public TypeRegistry getTypeRegistry() {
        return getSelectedNode();
    }

    public static void setSharedCache( Bean[] o ) {
        sharedCache = o;
    }

    public static Bean[] getSharedCache() {
        return sharedCache;
    }
}
