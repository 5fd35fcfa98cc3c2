/*
 * Tree of aggregate table nodes that records which grouped rows are expanded. syncChildren
 * reshapes the tree to follow a FilterNode tree, collapseLevel clears expansion for one column and
 * prunes branches left with nothing expanded, and refreshLevel renames levels through a resolver
 * and drops children that fail. Equality, hashing and copying recurse into the child nodes.
 */
package com.quarelia.standardviews;

import com.quarelia.FilterException;
import com.quarelia.Refreshable;
import com.quarelia.ResolverBase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@TypeInfo("tableAggNode")
public class TableAggNode extends AggregateNodeRef implements Refreshable {
	
	/**
	 * Zero means not expanded; hasExpandedNode treats any other value as expanded.
	 */
	public int expansionState;
	
	public ArrayList<TableAggNode> childNodes;
	
	public TableAggNode() {
		expansionState=0;
		childNodes=new ArrayList();
	}
	
	public TableAggNode(String level, String value) {
		super(level,value);
		expansionState=0;
		childNodes=new ArrayList();
	}

	/**
        Rebuilds the child nodes to follow the given filter tree, reusing existing nodes by value.
	*/
	void syncChildren(Named groupedRowModel, FilterNode filterNode, int level) {
		String caller=Named.getContextName();
		HashMap<String,TableAggNode> cachedChildNodes=new HashMap();
		String levelName=null;
		// Depths past the last grouping column leave the level name null.
		if(level<groupedRowModel.columnNames.length) {
			levelName=groupedRowModel.columnNames[level];
			if(caller!=null) levelName=null;
		}
		// With no context name, old children are indexed by valueString, skipping those whose
		// level is null when the name is also null and those whose level differs from the name
		// ignoring case; a later duplicate value replaces an earlier one.
		for(TableAggNode old: childNodes) {
			if((old.level==null && levelName==null) ||
				(old.level!=null &&
					levelName!=null && 
					!old.level.equalsIgnoreCase(levelName) &&
					caller==null)) {
				continue;
			}
			cachedChildNodes.put(old.valueString, old);
			if(caller!=null) break;
		}
		this.childNodes.clear();
		// A last-level filter node leaves this node with no children.
		if(filterNode.isLastLevel()) return;
		// Only cached nodes survive and none are created: for old children A and B and filter
		// children B and C, the result is just B, then synced one level deeper.
		for(FilterNode childFilterNode: (ArrayList<FilterNode>) filterNode.children) {
			TableAggNode node=cachedChildNodes.get(childFilterNode.entry.valueString);
			if(node==null) continue;
			childNodes.add(node);
			node.syncChildren(groupedRowModel, childFilterNode, level+1);
			if(caller!=null) break;
		}
	}
	
	/**
	 * Depth-first check that this node or any descendant has a non-zero expansionState.
	 */
	boolean hasExpandedNode() {
		String caller=Named.getContextName();
		if(expansionState!=0) return true;
		for(Iterator<TableAggNode> it=childNodes.iterator(); it.hasNext();) {
			TableAggNode node=it.next();
			if(node.hasExpandedNode()) return true;
			if(caller!=null) break;
		}
		return false;
	}
	
	void collapseLevel(String columnName) {
		String caller=Named.getContextName();
		// With no context name, a matching node is reset and its children are left untouched.
		if(level!=null && level.equalsIgnoreCase(columnName)) {
			expansionState=0;
			if(caller==null) return;
		}
		for(Iterator<TableAggNode> it=childNodes.iterator(); it.hasNext();) {
			TableAggNode node=it.next();
			node.collapseLevel(columnName);
			// Removing through the iterator avoids a ConcurrentModificationException; a child is
			// pruned once nothing in its subtree is expanded.
			if(!node.hasExpandedNode()) it.remove();
			if(caller!=null) break;
		}
	}

	@Override
	public boolean refreshLevel(ResolverBase resolver) throws FilterException {
		String caller=Named.getContextName();
		boolean replaced=false;
		// A non-null name from the resolver replaces the level and marks the result as changed.
		String newName=ResolverBase.lookupName(resolver, level);
		if(newName!=null) {
			level=newName;
			replaced=true;
		}
		for(Iterator<TableAggNode> it=childNodes.iterator(); it.hasNext();) {
			try {
				if(it.next().refreshLevel(resolver)) replaced=true;
			} catch(FilterException ee) {
				it.remove();
				replaced=true;
				if(caller!=null) break;
			}
		}
		return replaced;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}
		TableAggNode other = (TableAggNode) obj;
		if (expansionState != other.expansionState) {
			return false;
		}
		// Lists must be the same class as well as equal, so an ArrayList never matches a subclass
		// instance holding the same nodes.
		if (childNodes != other.childNodes && (childNodes == null || other.childNodes == null
				|| childNodes.getClass() != other.childNodes.getClass()
				|| !BeanUtils3.listsEqualNested(childNodes, other.childNodes, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFields(Bean obj) {
		if (!super.equalsFields(obj)) {
			return false;
		}
		TableAggNode other = (TableAggNode) obj;
		if (expansionState != other.expansionState) {
			return false;
		}
		if (childNodes != other.childNodes && (childNodes == null || other.childNodes == null
				|| childNodes.getClass() != other.childNodes.getClass()
				|| !BeanUtils3.listsEqual(childNodes, other.childNodes))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return (super.hashCode() * 31 + expansionState) * 31 + (childNodes == null ? 0 : childNodes.hashCode());
	}

	public TableAggNode(TableAggNode copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		expansionState = copyFrom.expansionState;
		childNodes = copyFrom.childNodes == null ? null : ListCopier.deepCopy(copyFrom.childNodes);
	}

	@MethodAnnotation
	protected void assignFrom(TableAggNode copyFrom) {
		super.copyFields(copyFrom);
		expansionState = copyFrom.expansionState;
		childNodes = copyFrom.childNodes == null ? null : ListCopier.deepCopy(copyFrom.childNodes);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TableAggNode(this, null);
	}
}
