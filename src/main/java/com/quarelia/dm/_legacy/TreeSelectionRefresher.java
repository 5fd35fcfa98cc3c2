/*
 * Refreshes the tree's settings state on every selection change, without looking at what was
 * selected.
 */
package com.quarelia.dm._legacy;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionRefresher implements TreeSelectionListener {
	
	final TreePanel tree;
	
	TreeSelectionRefresher(TreePanel tree) {this.tree = tree;}
	
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		tree.settings.updateState();
	}
}
