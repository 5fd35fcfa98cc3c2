/*
 * Scrolls a newly selected tree row into view and expands it, skipping events raised during a
 * refresh.
 */
package com.quarelia.pub;

import java.awt.Rectangle;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class TreeSelectionScroller implements TreeSelectionListener {
	
	final ItemTree tree;
	
	TreeSelectionScroller(ItemTree tree) {
		this.tree = tree;
	}
	
	@Override
	public void valueChanged(TreeSelectionEvent event) {
		if(tree.refreshing) return;
		
		TreePath newSelection = tree.getSelectionPath();
		if(newSelection != null) {
			int row = tree.getRowForPath(newSelection);
			if(row >= 0) {
				Rectangle rect = tree.getRowBounds(row);
				tree.scrollRectToVisible(rect);
				// A second scroll with width 1 brings the row's left edge into view when the full
				// row is wider than the viewport.
				rect.width = 1;
				tree.scrollRectToVisible(rect);
			}
			
			// Auto-expand as the user moves up and down the items.
			tree.expandPath(newSelection);
		}
		
	}
	
}
