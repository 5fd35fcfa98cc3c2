/*
 * Tree node for a folder: it stores a label used as its text and colour, takes its text colour
 * from the parent's effective colour, and always reports itself as a non-leaf.
 */
package com.quarelia.standardviews;

import com.quarelia.util.ThemeColor;

public class FolderNode extends TreeNode2 {

	private final String label;

	public FolderNode(FlatTreeView flatTreeView, TreeNode2 parent, String label, ThemeColor themeColor) {
		super(flatTreeView, parent);
		this.label = label;

		text= label;
		color= themeColor;
		
		// Inherit the colour of the parent node
		if (parent != null) {
			textColor= parent.getEffectiveColor();
		}
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns false even when the node has no children.
	 */
	@Override
	public boolean isLeaf() {
		return false;
	}

}
