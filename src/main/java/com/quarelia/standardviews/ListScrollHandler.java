package com.quarelia.standardviews;

import com.quarelia.ListDragSelector;

import java.awt.Rectangle;

import javax.swing.JList;

class ListScrollHandler extends ListDragSelector {

	final ActionTarget owner;
	
	ListScrollHandler(ActionTarget owner, JList list) {
		super(list);
		this.owner = owner;
	}

    // Scroll to range
    // - pageIndex - scroll list to ensure this page is visible
    @Override
    protected void scrollToRange(JList list, int pageIndex) {
    	
    	// Get visible world in page coordinates
    	// - get original view rectangle
    	Rectangle bounds = owner.getVisibleRect();

    	// Adjust to ensure rollover item is selected and any old selection is displayed
    	Rectangle r1 = owner.getCellRect(0, pressedIndex, true);
    	Rectangle r2 = owner.getCellRect(0, pageIndex, true);
    	Rectangle bounds2 = r1.union(r2);
    	bounds2.x = bounds.x;
    	bounds2.width = bounds.width;
    	owner.scrollRectToVisible(bounds2);

    	// Restore vertical extent
    	Rectangle rect = owner.getCellRect(0, pageIndex, true);
    	rect.x = bounds.x;
    	rect.width = bounds.width;
    	owner.scrollRectToVisible(rect);
    }

}
