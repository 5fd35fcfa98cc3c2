package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An ActionListener which unites two Collection objects by
 * passing their combined contents to the owner's item model and
 * repainting the owner view
 *
 */
class ListMergeAction implements ActionListener {
	
	final Collection firstItems;
	final Collection secondItems;
	final ViewController owner;
	
	ListMergeAction(Collection firstItems, Collection secondItems, ViewController owner) {
		this.firstItems = firstItems;
		this.secondItems = secondItems;
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		List<Object> newItems = new ArrayList<Object>(firstItems);
		newItems.addAll(secondItems);

		owner.viewState.applyItems(newItems, true, true);
		owner.repaint();
	}
	
}
