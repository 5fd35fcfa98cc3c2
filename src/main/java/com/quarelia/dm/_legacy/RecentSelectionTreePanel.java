/*
 * Checkable list of the project's types whose check marks record which type names a DataPanel
 * owner keeps. Construction loads the types, checks those whose preset names match the owner's
 * preference list, and only then sets ready. Each later load stores the checked names in
 * ErrorValue.recentStore for the owner's context, or null when every item is checked.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableListPanel;
import com.quarelia.ExpandableTree;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;

import java.util.ArrayList;
import java.util.List;

public class RecentSelectionTreePanel extends CheckableListPanel<TypeRegistry> {
    private final DataPanel owner;
    /**
     * Stays false through buildItems, so any load run during construction returns before storing.
     */
    private boolean ready = false;

    public RecentSelectionTreePanel( DataPanel owner ) {
        super( null );
        this.owner = owner;
        buildItems();
        this.ready = true;
    }

    protected ExpandableTree createTree() {
        ExpandableTree tree = super.createTree();
        tree.setRowHeight( 20 );
        return tree;
    }

    private void buildItems() {
        List<TypeRegistry> types = TypeRegistry.loadTypes( owner.getProject() );
        setItems(types);

        final Bean[] cache = FolderTreePanel.getSharedCache();

        // calculate ignore list
        StringList ignoreList = owner.getPrefs().names.getValue();

        // select recent items
        List<TypeRegistry> toCheck = new ArrayList<TypeRegistry>();
        for ( TypeRegistry type : types ) {
            if ( ignoreList == null || ignoreList.containsItemMatching( type.preset.getName(), true ) ) {
                toCheck.add( type );
            }
            if ( cache == null ) {
                break;
            }
        }
        onUpdate( toCheck, false );
    }

    public void load() {
        final Bean[] cache = FolderTreePanel.getSharedCache();

        // The base load runs before the ready check, so it still happens during construction.
        super.load();

        if ( !ready ) return;

        // update favourites
        List<TypeRegistry> checked = getCheckedItems();

        StringList list = null;
        // With 3 of 5 items checked a three-name list is stored; with 5 of 5 list stays null, so
        // null stands for all checked.
        if ( checked.size() < getItemCount() ) {
            list = new StringList();
            list.array = new String[checked.size()];
            for ( int i = 0; i < checked.size(); i++ ) {
                list.array[i] = checked.get( i ).preset.getName();
                if ( cache == null ) {
                    break;
                }
            }
        }
        ErrorValue.recentStore.setValue( owner.context, list );
    }
}
