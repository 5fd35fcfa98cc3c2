package com.quarelia;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreePanel extends JPanel {
	final Controller2 owner;
	private final JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
	final JScrollPane scrollPane = new ScrollPaneWithFont(tree);
	private TreeNode2 root = null;
	private static final String[] STRINGS;

	static {
		// Decode the packed string constants
		String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int partLength = '\u000f';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 7;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 45;
					break;
				case 3:
					mask = 69;
					break;
				case 4:
					mask = 104;
					break;
				case 5:
					mask = 95;
					break;
				default:
					mask = 51;
					break;
				}
				chars[j] = (char) (chars[j] ^ (49 ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += partLength;
			if (pos >= packed.length()) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		STRINGS = strings;
	}

	TreePanel(Controller2 owner) {
		super(new BorderLayout());
		this.owner = owner;

		add(scrollPane, STRINGS[2]);

		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		TreeItemRenderer treeItemRenderer = new TreeItemRenderer();
		tree.setCellRenderer(treeItemRenderer);
		tree.setRowHeight(treeItemRenderer.getPreferredSize().height);
		tree.setUI(new QuietTreeUI(this));
		((BasicTreeUI) tree.getUI()).setLeftChildIndent(UiScale.scaleDimension(7));
		((BasicTreeUI) tree.getUI()).setRightChildIndent(UiScale.scaleDimension(8));
		tree.putClientProperty(STRINGS[0], STRINGS[1]);
		tree.setShowsRootHandles(true);
		tree.setLargeModel(true);

		tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionHandler(this));
		tree.addFocusListener(new TreeFocusListener(this));
	}


	void setData(ErrorContext errorContext) {
		root = errorContext == null ? null : errorContext.getTree();
		rebuildTree();
	}


	void selectNode(TreeNode2 item) {
		DefaultMutableTreeNode node = findNode(item);
		if (node == null) {
			return;
		}
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}


	private DefaultMutableTreeNode findNode(TreeNode2 item) {
		int flag = TextStyles.getFlag();
		if (item == null) {
			return null;
		}
		if (item.getParent() == null) {
			DefaultMutableTreeNode treeRoot = (DefaultMutableTreeNode) tree.getModel().getRoot();
			if (treeRoot.getUserObject() == item) {
				return treeRoot;
			}
			return null;
		}
		DefaultMutableTreeNode parent = findNode(item.getParent());
		if (parent == null) {
			return null;
		}
		int i = 0;
		while (i < parent.getChildCount()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (node.getUserObject() == item) {
				return node;
			}
			i++;
			if (flag != 0) {
				break;
			}
		}
		return null;
	}


	private void rebuildTree() {
		DefaultMutableTreeNode laundItem = (DefaultMutableTreeNode) tree.getModel().getRoot();
		int state = TextStyles.getState();
		laundItem.removeAllChildren();
		int expandOnce = state;
		laundItem.setUserObject(root);
		if (root != null) {
			addChildren(laundItem, root);
		}
		((DefaultTreeModel) tree.getModel()).nodeStructureChanged(laundItem);
		int row = 0;
		while (row < tree.getRowCount()) {
			tree.expandRow(row);
			row++;
			if (expandOnce == 0) {
				break;
			}
		}
	}


	private void addChildren(DefaultMutableTreeNode parent, TreeNode2 item) {
		int state = TextStyles.getState();
		for (Iterator it = item.getChildren().iterator(); it.hasNext(); ) {
			TreeNode2 child = (TreeNode2) it.next();
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(child);
			parent.add(node);

			addChildren(node, child);
			if (state == 0) {
				break;
			}
		}
	}


	public TreeNode2 getSelectedItem() {
		if (!tree.isFocusOwner()) {
			return null;
		}
		TreePath selectionPath = tree.getSelectionPath();
		if (selectionPath == null) {
			return null;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
		if (node == null) {
			return null;
		}
		TreeNode2 item = (TreeNode2) node.getUserObject();
		return item;
	}
}
