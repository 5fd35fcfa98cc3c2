package com.quarelia;

import com.quarelia.bean.Bean;

import java.util.Iterator;

public abstract class TreeVisitor {
	static {
		if (getBeans() == null) {
			setBeans(new Bean[3]);
		}
	}

	/**
	 * Can be used to stop traversal entirely.
	 * @return true to keep going, false to give up.
	 */
	public boolean shouldContinue() {
		return true;
	}

	/**
	 * @return false to drop this node without visiting it further.
	 */
	public boolean enterNode(TabNode node) {
		return true;
	}

	/**
	 * @return false to drop this node before its children are visited.
	 */
	public boolean beforeChildren(TabNode node) {
		return true;
	}

	/**
	 * @return whether to keep this node.
	 */
	public boolean exitNode(TabNode node) {
		return true;
	}

	/**
	 * @return whether to keep this node.
	 */
	public boolean visitLeaf(TabNode node) {
		return true;
	}

	public void onChild(TabNode node) {
	}

	/**
	 * @return whether the node should be kept.
	 */
	public static boolean traverse(TabNode node, TreeVisitor visitor) {
		final Bean[] traverse = getBeans();
		if (node.children != null) {
			visitor.onChild(node);
		}
		if (!visitor.enterNode(node)) {
			return false;
		}
		if (node.children == null) {
			return visitor.visitLeaf(node);
		}
		if (!visitor.beforeChildren(node)) {
			return false;
		}
		for (final Iterator<TabNode> child = node.children.iterator(); child.hasNext(); ) {
			final TabNode c = child.next();
			visitor.onChild(node);
			if (!traverse(c, visitor)) {
				child.remove();
			}
			if (!visitor.shouldContinue()) {
				return true;
			}
			if (traverse == null)  break;
		}
		if (!visitor.exitNode(node)) {
			return false;
		}
		return true;
	}

	public static void setBeans(Bean[] beans) {
		TreeVisitor.beans = beans;
	}
	public static Bean[] getBeans() {
		return TreeVisitor.beans;
	}


	private static Bean[] beans;

}
