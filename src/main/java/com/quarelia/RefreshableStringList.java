/*
 * Checkable group of strings, shown as a menu's check boxes, that rebuilds itself from the owner
 * project's list and entries on the event thread after a change.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

class RefreshableStringList extends CheckableOptionGroup<String> {
	
	/**
	 * Cleared while refreshItems runs, so the changes that refreshItems makes don't queue another
	 * refresh.
	 */
	private boolean updating = true;
	final ItemContextMenu owner;

	RefreshableStringList(ItemContextMenu owner) {
		super(false);
		
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		
		if (!updating) {
			return;			
		}
		
		// Deferred with invokeLater, so the rebuild runs on the event thread after the current
		// change has finished.
		SwingUtilities.invokeLater(this::refreshItems);
	}

	/** The submenu that shows the list's check boxes under the given label (ItemContextMenu). */
	final JMenu createSubMenu(String label) {
		final JMenu menu = new JMenu(label);
		menu.add(this);
		return menu;
	}

	final void refreshItems() {
		
		updating = false;
		
		try {
			clearWrappers();
			{
				final List<String> items = new ArrayList<>(owner.project.getList());
				setItemsFromListAndSelect(items);
			}
			onUpdate(owner.project.getEntries(), false);
		} finally {
			updating = true;
		}
	}
}
