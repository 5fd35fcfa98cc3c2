/*
 * Empties the owning panel's item list when its action fires, then refreshes the panel so the
 * display matches the empty list.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes every item of an item list.
 */
class ClearAllListener implements ActionListener {

	final ItemListPanel owner;

	ClearAllListener(ItemListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.items.clear();
		owner.refreshList(-1);
	}
}
