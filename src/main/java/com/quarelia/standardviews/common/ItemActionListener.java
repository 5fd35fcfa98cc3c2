package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fits the plot of the menu's view to the view.
 */
class ItemActionListener implements ActionListener {

	final PlotViewContextMenu owner;

	ItemActionListener(PlotViewContextMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.owner.getController2().fitToView();
	}
}
