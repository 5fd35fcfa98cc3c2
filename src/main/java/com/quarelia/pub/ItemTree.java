/*
 * Swing tree showing, for each item selected in the main frame, the scope call tree of that item's
 * thread. Child frames seen in fewer than two samples are left out. refresh rebuilds every node
 * under a hidden root, then restores the earlier expansion and selection. It does this by matching
 * nodes by label, because the rebuilt nodes are new objects. The package-visible refreshing flag
 * is true only while refresh or collapseAll is changing the tree.
 */
package com.quarelia.pub;

import com.quarelia.util.StackTrace;
import com.quarelia.util.ThreadSnapshot2;
import com.quarelia.util.ThreadStateRegistry;
import com.quarelia.util.ThreadWatcher;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ItemTree extends JTree {

	private final MainFrame provider;

	/**
	 * Appended once for each ancestor level when toText indents a row.
	 */
	private static final String INDENT;

	// Decodes the indent string in place.
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 42;
				break;
			case 1:
				mask = 123;
				break;
			case 2:
				mask = 24;
				break;
			case 3:
				mask = 66;
				break;
			case 4:
				mask = 30;
				break;
			case 5:
				mask = 16;
				break;
			default:
				mask = 98;
				break;
			}
			// Each char is XORed with a fixed key combined with a mask that cycles through seven
			// values by position.
			chars[i] = (char) (chars[i] ^ (115 ^ mask));
			i++;
		} while (i < chars.length);
		INDENT = new String(chars).intern();
	}

	public ItemTree(MainFrame provider) {
		// The root is a placeholder that holds no StackTrace and is kept hidden.
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		setRootVisible(false);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.provider = provider;
		
		addTreeExpansionListener(new TreeExpansionHandler(this));
		addTreeSelectionListener(new TreeSelectionScroller(this));
		
		setCellRenderer(new ItemTreeRenderer(this));
	}

	boolean refreshing = false;;

	void refresh() {
		refreshing = true;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		// Expansion and selection are captured before removeAllChildren, because the old paths
		// point at nodes that are about to be discarded.
		Enumeration<?> expansion = getExpandedDescendants(new TreePath(root));
		TreePath oldSelectionPath = getSelectionPath();

		root.removeAllChildren();
		for (ForwardingInfo fi : provider.getSelectedItems()) {
			ThreadSnapshot2 tss = fi.source;
			ThreadWatcher tt = ThreadStateRegistry.instance.getState(tss.getThread());
			// Items whose thread has no registered state get no node.
			if (tt == null) {
				continue;
			}
			root.add(buildNode(tt.getScopeInfo()));
		}

		((DefaultTreeModel) getModel()).nodeStructureChanged(root);

		// When nothing was expanded, only the root is expanded, so the top-level thread nodes
		// show.
		if (expansion == null) {
			expandPath(new TreePath(getModel().getRoot()));
		} else {
			for (TreePath path : (List<TreePath>) Collections.list(expansion)) {
				// Each old path is mapped to an equivalent path in the new tree; paths with no
				// match are dropped.
				TreePath v2Path = findPath(path);
				if (v2Path != null) {
					expandPath(v2Path);
				}
			}
		}

		if (oldSelectionPath != null) {
			// If the old selection has no match, findPath returns null and the selection is
			// cleared.
			setSelectionPath(findPath(oldSelectionPath));
		}

		refreshing = false;
	}

	/**
	 * Recursively build tree nodes to model a StackTrace.
	 */
	private DefaultMutableTreeNode buildNode(StackTrace stn) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(stn);
		for (StackTrace ch : stn.getSortedChildren()) {
			// A child with 0 or 1 samples is pruned along with its whole subtree.
			if (ch.getSampleCount() < 2) {
				continue;
			}
			node.add(buildNode(ch));
		}
		return node;
	}

	/**
	 * Walks the old path from the current root and, at each level, takes the first child that
	 * sameNode accepts; it returns null as soon as a level has no match. For example, [root, A, B]
	 * maps to the new root, then its first child labelled like A, then that node's first child
	 * labelled like B.
	 */
	private TreePath findPath(TreePath path) {
		TreeModel model = getModel();
		DefaultMutableTreeNode node = null;
		List<DefaultMutableTreeNode> path2 = new ArrayList<DefaultMutableTreeNode>();
		for (Object o : path.getPath()) {
			if (node != null) {
				DefaultMutableTreeNode node2 = null;
				for (int i = 0; i < model.getChildCount(node); ++i) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) model.getChild(node, i);
					if (sameNode(child, o)) {
						node2 = child;
						break;
					}
				}
				if (node2 == null) {
					return null;
				}
				node = node2;
			} else {
				node = (DefaultMutableTreeNode) model.getRoot();
				if (!sameNode(node, o)) {
					return null;
				}
			}
			path2.add(node);
		}
		return new TreePath(path2.toArray());
	}

	/**
	 * Nodes match if they hold the same StackTrace object, or if both hold one and the labels are
	 * equal; two null-holding roots therefore match.
	 */
	private boolean sameNode(DefaultMutableTreeNode node, Object o) {
		StackTrace stn = (StackTrace) node.getUserObject();
		StackTrace stn2 = (StackTrace) ((DefaultMutableTreeNode) o).getUserObject();
		if (stn == stn2) {
			return true;
		} else if ((stn == null) || (stn2 == null)) {
			return false;
		} else {
			return ValueUtils.equalObjects(stn.getLabel(), stn2.getLabel());
		}
	}

	void collapseAll() {
		refreshing = true;
		clearSelection();
		boolean again;
		// Repeats until a pass finds no expanded path below the root; the root path (count 1) is
		// skipped so top-level nodes stay visible.
		do {
			
			again = false;

			DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
			Enumeration<?> expansion = getExpandedDescendants(new TreePath(root));
			if (expansion != null) {
				for (TreePath tp : (List<TreePath>) Collections.list(expansion)) {
					if (tp.getPathCount() <= 1) {
						continue;
					}
					collapsePath(tp);
					again = true;
				}
			}
		} while (again);
		refreshing = false;
	}

	String toText() {
		StringBuilder sb = new StringBuilder();
		// Only visible rows are written, one per line. Each row is indented once per ancestor, so
		// with the hidden root a top-level node (path count 2) gets one INDENT.
		for (int i = 0; i < getRowCount(); ++i) {
			TreePath tp = getPathForRow(i);
			if (tp.getPathCount() > 0) {
				for (int j = 0; j < tp.getPathCount() - 1; ++j) {
					sb.append(INDENT);
				}
				// The row text is the node's toString.
				sb.append(tp.getLastPathComponent());
			}
			sb.append("\n");
		}
		return sb.toString();
	}

}
