package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A path in a tree, from the root to some node. */
@TypeInfo("treemappingitem")
  public final class TreePath2<N extends LabeledItem3> extends Bean<TreePath2<N>> {

	/** the ancestors of the current node */
	public ArrayList<N> parents;

	/** the data of the node at the end of the path */
	public N nodeData;

	private transient String cachedPath;

	private static final String separator;

	// decodes the stored string
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 109;
					break;
				case 4:
					mask = 72;
					break;
				case 5:
					mask = 88;
					break;
				default:
					mask = 7;
					break;
			}
			chars[index] = (char) (chars[index] ^ (16 ^ mask));
			index++;
		} while (index < chars.length);
		separator = new String(chars).intern();
	}
	
	/**
	 * An empty path.
	 */
	public TreePath2() {
		this( Collections.<N>emptyList(), null );
	}

	
	/** Copies another path.*/
	public TreePath2(TreePath2<? extends N> toClone) {
		this(toClone.getParents(), toClone.getNodeData());
	}
	

	/**
	 * Creates a path from the given parents and node data.
	 */
	public TreePath2(List<? extends N> parents, N nodeData) {
		this.parents = new ArrayList<N>(parents);
		this.nodeData = nodeData;
	}

	
	public List<N> getParents() {
		return parents; 
	}
	
	
	/** the depth - number of ancestors + 1 for self */
	public int getDepth() {
		return parents.size()+1;
	}

	
	/** The full path name, including this node. Parents are separated */
	public String getQualifiedName() {
		if (getPathString().length()>0)
			return getPathString() + nodeData.getTitle() + nodeData.getSummary();
		else
			return nodeData.getSummary();
	}

	
	/** the path name of all ancestors, computed once and cached */
	public String getPathString() {
		int flags = ControlFlags.intFlag();
		// if unknown value, then compute
		if ( cachedPath==null ) {
			StringBuilder fb = new StringBuilder();
			for (LabeledItem3 dri: parents) {
				if(fb.length() > 0)
					fb.append(dri.getTitle());
				fb.append(dri.getSummary());
				if (flags != 0)
					break;
			}
			// commit result after computing is done
			cachedPath = fb.toString();
		}
		// use the result
		return cachedPath;
	}

	
	/** The path to the parent node, or null if there are no parents. */
	public TreePath2 getParent() {
		if ( parents.isEmpty() )
			return null;
		List<N> ancestors = parents.subList( 0,parents.size()-1 );
		N newRootData = parents.get( parents.size()-1 );
		return new TreePath2<N>(ancestors, newRootData);
	}
	
	/** The data in the selected node. */
	public N getNodeData() {
		return nodeData;
	}
	
	/** Moves up one level if the node is not available and there are parents. */
	public TreePath2<N> normalize() {
		if( nodeData.isAvailable() || parents.isEmpty() )
			return this;
		return getParent();
	}
	
	
	/** lists the parents and the node data */
	@Override
	public String toString() {
		return super.toString() + "["+parents+separator+nodeData+"]";
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		TreePath2 other = (TreePath2) obj;
		if (parents != other.parents && (parents == null || other.parents == null
				|| parents.getClass() != other.parents.getClass()
				|| !BeanEquality.listsEqualFiltered(parents, other.parents, filterForNested))) {
			return false;
		}
		if (nodeData != other.nodeData && (nodeData == null || other.nodeData == null
				|| nodeData.getClass() != other.nodeData.getClass()
				|| !BeanEquality.equalsFiltered(nodeData, other.nodeData, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		TreePath2 other = (TreePath2) obj;
		if (parents != other.parents && (parents == null || other.parents == null
				|| parents.getClass() != other.parents.getClass() || !BeanEquality.listsEqualDeep(parents, other.parents))) {
			return false;
		}
		if (nodeData != other.nodeData && (nodeData == null || other.nodeData == null
				|| nodeData.getClass() != other.nodeData.getClass() || !nodeData.equalsDeep((Bean) other.nodeData))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return (1 * 31 + (parents == null ? 0 : parents.hashCode())) * 31 + (nodeData == null ? 0 : nodeData.hashCode());
	}

	public TreePath2(TreePath2 copyFrom, ArgumentHolder marker) {
		this();
		copyFields( copyFrom );
	}

	@MethodAnnotation
	protected void copyFields(TreePath2 copyFrom) {
		parents = copyFrom.parents == null ? null : BeanCopier.copyList(copyFrom.parents);
		nodeData = (N) (copyFrom.nodeData == null ? null : copyFrom.nodeData.copy());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TreePath2<>(this, null);
	}

}
