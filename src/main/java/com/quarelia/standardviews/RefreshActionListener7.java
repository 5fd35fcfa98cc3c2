/*
 * Action listener that passes the primary items followed by the secondary items to the owner's
 * view state, with two true flags, then repaints the owner.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

class RefreshActionListener7 implements ActionListener {
	final Collection primaryItems;
	final Collection secondaryItems;
    final ViewController owner;

    RefreshActionListener7(Collection primaryItems, Collection secondaryItems,
            ViewController owner) {
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        // Copies into a new list, so neither source collection is changed; primary items keep
        // their place ahead of secondary ones.
        ArrayList combined = new ArrayList(primaryItems);
        combined.addAll(secondaryItems);
        owner.viewState.applyItems(combined, true, true);
        owner.repaint();
    }
}
