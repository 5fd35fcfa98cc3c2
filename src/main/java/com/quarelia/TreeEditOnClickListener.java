/*
 * An ActionListener that, when fired, starts editing the tree node at the position of a mouse
 * event captured when the listener was created.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

class TreeEditOnClickListener implements ActionListener {
		
		final NodeTree tree;
		final MouseEvent event;
		
		TreeEditOnClickListener(NodeTree tree, MouseEvent event) {
			this.tree = tree;
			this.event = event;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
	        TreePath selectPath = tree.getClosestPathForLocation(event.getX(), event.getY());
	        // The closest path can lie beside the click, so editing starts only when the click
	        // point falls inside that row's bounds.
	        if (selectPath != null && tree.getPathBounds(selectPath).contains(event.getPoint())) {
	        	tree.startEditingAtPath(selectPath);
	        }
		}
		
	}
