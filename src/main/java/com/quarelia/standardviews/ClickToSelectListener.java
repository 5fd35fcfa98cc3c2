/*
 * Mouse listener for an item details view that hands single clicks to the selection handler of the
 * dataset's view.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickToSelectListener extends MouseAdapter {
	final ItemDetailsView owner;
	
	ClickToSelectListener(ItemDetailsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void mouseClicked(MouseEvent ev) {
		// Only a click count of exactly one counts, so double clicks and popup-trigger clicks
		// leave the selection untouched.
		if (ev.getClickCount() == 1 && !ev.isPopupTrigger()) {
			owner.dataset.getView().getSelectionHandler().handleClick();
		}
	}

}
