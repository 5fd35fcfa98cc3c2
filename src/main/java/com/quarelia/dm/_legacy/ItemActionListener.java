/*
 * Handles an action by adding a tree node to the target ItemTree from the LeafHolder captured at
 * construction.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener implements ActionListener {
	final ItemTree target;
	final LeafHolder item;

	ItemActionListener(final ItemTree adaptee, final LeafHolder item2) {
		target = adaptee;
		item = item2;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		target.addNodeFromHolder(item);
	}
}
