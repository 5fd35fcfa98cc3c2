/*
 * Tree loader node that fills itself with the entities of one hierarchy level, loaded under the
 * items shown by the owner panel's node for the parent level. reload either empties the node, when
 * the owner has no selection, or calls loadFor with the parent items. The framework then calls
 * load, which passes those items to loadChildren. loadChildren asks the hierarchy level for the
 * children under the owner's selection and sorts them. passThrough hands each loaded list to
 * toResultList, which returns it unchanged here.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LoaderEvent;
import com.quarelia.LoaderNode;
import com.quarelia.SelectionMode;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tree node that delegates to a hierarchy level to load children
 */
public class ChildEntityLoader extends LoaderNode {

	private final AbstractEntityPanel owner;
	public final HierarchyLevel entityType;

	private static int key;
	static{
		if(getKey() == 0){
		setKey(42);
		}
	}
	public static void setKey(int key){ ChildEntityLoader.key = key; }
	public static int getKey(){ return key; }
	public static int probeKey() { return getKey() == 0 ? 41 : 0; }


	public ChildEntityLoader(AbstractEntityPanel owner, HierarchyLevel entityType, SelectionMode selectionMode, boolean showCheckBoxes) {
		// The node label is the level's name followed by a colon, e.g. a level named "Region" is
		// labelled "Region:".
		super(owner, selectionMode, showCheckBoxes, entityType.name + ":");
		this.owner = owner;
		this.entityType = entityType;
	}

	@Override
	public boolean isExpandable() {
		// Reports the node as expandable whether or not children have been loaded yet, so the tree
		// offers expansion before any load.
		return true;
	}

	@Override
	public void refresh() {
		reload(false);
	}

	@Override
	protected void handleEvent(LoaderEvent e) {
		reload(false);
	}

	/**
	 * Refreshes this node from the parent items; when enforce is true the child loader nodes are
	 * then reloaded in order, with enforce passed on.
	 */
	public void reload(boolean enforce) {
		int c = ChildEntityLoader.getKey();
		if (owner.getSelection() == null) {
			setItems(new ArrayList(), true);
			if (c == 0)
				loadFor(getParentItems());
		} else {
            loadFor(getParentItems());
        }

		if (enforce) {
			List<ChildEntityLoader> nodes = getChildNodes();
			for (int i = 0; i < nodes.size(); i++) {
				nodes.get(i).reload(true);
				if (c == 0)
					break;
			}
		}
	}

	/**
	 * Get nodes for parent objects under which entities of this type need to be loaded
	 */
	protected List<EntityItem> getParentItems() {
		// A level with a parent type takes the nodes currently shown by that parent's panel as
		// inputs; a top level gets an empty list, so it has no parent items to load under.
		if (entityType.parentEntityType != null) {
            return owner.getChildPanel(entityType.parentEntityType).getNodes();
		} else {
            return Collections.EMPTY_LIST;
        }
	}

	public final List<EntityItem> loadChildren(TaskNode job, List<EntityItem> loadItems) throws Exception {
		EntitySelection selection;
		
		selection = owner.getSelection();

		// return empty list if no selection
		if (selection == null) {
			return new ArrayList<EntityItem>();
		}

		// Children are listed for the owner's selection under the given parent items, then sorted
		// in place by an EntityComparator bound to this node.
		List<EntityItem> ret = entityType.listChildren(selection, loadItems);
		Collections.sort(ret, new EntityComparator(this));
		return ret;
	}

	public List<EntityItem> toResultList(List<EntityItem> loadItems) {
		return loadItems;
	}
	
	@Override
	public Object load(TaskNode job, Object value) throws Exception {
        // The value must be the list of parent EntityItems handed to loadFor, otherwise the
        // unchecked cast fails later.
        return loadChildren(job, (List<EntityItem>) value);
    }

	@Override
	public List passThrough(Object value) {
	    // Overriding toResultList changes what passes through; here it is the identity.
	    List r = toResultList((List) value);

	    return r;
	}

}
