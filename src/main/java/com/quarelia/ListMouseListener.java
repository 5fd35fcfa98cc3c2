package com.quarelia;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * The mouse listener of an {@link ItemPanel}'s list of items: a popup trigger on a row opens the panel's
 * menu for that item.
 */
public class ListMouseListener extends MouseInputAdapter {

	private final ItemPanel owner;

	public ListMouseListener(ItemPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		final int index = owner.itemList.locationToIndex(e.getPoint());
		if (index >= 0 && owner.itemList.getCellBounds(index, index).contains(e.getPoint())) {
			owner.showMenuAt(index, e.getPoint());
		}
	}
}
