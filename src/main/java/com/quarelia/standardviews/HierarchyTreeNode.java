/*
 * Tree node that holds a display string, public level, index and count values, and its editor; it
 * accepts no children and always reports itself as a leaf.
 */
package com.quarelia.standardviews;

import javax.swing.tree.DefaultMutableTreeNode;

public class HierarchyTreeNode extends DefaultMutableTreeNode {

	public int level;
	public int index;
	public int count;

	final HierarchyEditor editor;
	
	public HierarchyTreeNode(HierarchyEditor editor, String s, int level, int index, int count) {
		super(s, false);
		this.editor = editor;
		this.level = level;
		this.index = index;
		this.count = count;
	}
	
	@Override
	public boolean isLeaf() {
		return true;
	}

}
