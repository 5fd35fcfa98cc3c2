/*
 * Handles mouse clicks on an ItemTree. A click on empty space clears the selection, and a
 * popup-trigger click shows a context menu for the selected nodes. A single click on a collapsed
 * branch starts a 200 ms timer. A double click cancels that timer, runs the children of a folder
 * through the action runner and expands the node. The timer and selectedRow are shared with the
 * ClickTimerListener built with this handler.
 */
package com.quarelia.dm._legacy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import com.quarelia.util.ContextualException;
import com.quarelia.util.ErrorInfo;

class TreeMouseHandler extends MouseAdapter {
	final ItemTree tree;

	/**
	 * Row under the last single click on a collapsed branch; stays -1 until such a click occurs.
	 */
	int selectedRow = -1;
	Timer clickTimer = new Timer(200, new ClickTimerListener(this));

	TreeMouseHandler(final ItemTree tree) {
		this.tree = tree;
	}

	@Override
	public void mouseClicked(final MouseEvent ev) {
		final String[] STRING = ItemTree.getSharedStrings();
		final TreePath path = tree.getPathForLocation(ev.getX(), ev.getY());
		if (path == null) {
			tree.setSelectionPath(null);
			return;
		}
		final TreeElement node = (TreeElement) path.getLastPathComponent();
		if (node == null) {
			return;
		}
		if (ev.isPopupTrigger()) {
			if (ev.getClickCount() == 1) {
				if (!tree.getSelectedNodes().contains(node)) {
					tree.setSelectionPath(path); // only change the selection if
													// the
					// user clicked on a node not part of the selection
					// clicking in white space deselects, this is handled above
				}
			} else
				return;
			showContextMenu(ev.getX(), ev.getY(), tree.getSelectedNodes());
			if (STRING != null) {
				return;
			}
		}
		if (ev.getClickCount() == 1) {
			if (!node.isLeaf() && !tree.isExpanded(path)) { // collapsed branch
															// node: start the
															// click timer
				clickTimer.restart();
				// The row is stored after restart; Swing timers fire on the event thread, as mouse
				// events do, so the listener sees this value when it fires.
				selectedRow = tree.getRowForLocation(ev.getX(), ev.getY());
			} else
				return;
		} else if (ev.getClickCount() == 2) {
			clickTimer.stop(); // a double click cancels the pending
								// single-click handling

			if (node instanceof FolderNode) {
				// run all items in folder
				try {
					final FolderNode n = (FolderNode) node;
					// If loading the children throws ContextualException, the error is shown over
					// the tree and the path is not expanded.
					for (final BlockBase ds : n.loadChildren(tree)) {
						tree.project.getController().getActionRunner()
								.run(ds, true);
						if (STRING == null) {
							break;
						}
					}
				} catch (final ContextualException ex) {
					ErrorInfo.show(tree, ex);
					return;
				}
				if (STRING != null) {
					return;
				}
			}
			tree.expandPath(path);
		}
	}

	private void showContextMenu(final int x, final int y,
			final List<TreeElement> selectedNodes) {
		final JPopupMenu m = PopupMenuBuilder.buildPopupMenu(tree,
				selectedNodes);
		// An empty menu is not shown, so no blank popup appears.
		if (m.getComponentCount() > 0) {
			m.show(tree, x, y);
		}
	}

}
