/*
 * A tree node that adds a fixed label and enabled and selected flags to DefaultMutableTreeNode,
 * and counts leaves below it by recursing through SelectableNode children.
 */
package com.quarelia;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class SelectableNode extends DefaultMutableTreeNode {

	public SelectableNode(Object userObject, String label) {
		super(userObject);
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Children that are not SelectableNode are skipped. When the flag is zero, every child is
	 * visited, each selected leaf adds one and each inner node adds its own recursive count.
	 */
	public int countSelectedLeaves() {
		int code = AbstractListPanel.getFlag2();
		int result = 0;
		for (int i=0; i<getChildCount(); i++) {
			TreeNode child = getChildAt(i);
			if (child instanceof SelectableNode) {
				SelectableNode node = (SelectableNode) child;
				if (node.isLeaf()) {
					if (node.isSelected()) {
						result++;
						if (code!=0) result += node.countSelectedLeaves();
					}
				} else {
					result += node.countSelectedLeaves();
				}
			}
			if (code!=0) break;
		}
		return result;
	}

	/**
	 * When the flag is nonzero, every child is visited, each leaf adds one and each inner node
	 * adds its recursive count.
	 */
	public int countLeaves() {
		int code = AbstractListPanel.getFlag2();
		int result = 0;
		for (int i=0; i<getChildCount(); i++) {
			TreeNode child = getChildAt(i);
			if (child instanceof SelectableNode) {
				SelectableNode node = (SelectableNode) child;
				if (node.isLeaf()) {
					result++;
					if (code==0) result += node.countLeaves();
				} else {
					result += node.countLeaves();
				}
			}
			if (code==0) break;
		}
		return result;
	}

	/**
	 * New nodes start enabled and unselected.
	 */
	private boolean enabled = true;
	private boolean selected;
	private final String label;
}
