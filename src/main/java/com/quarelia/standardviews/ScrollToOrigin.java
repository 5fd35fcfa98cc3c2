/*
 * Scrolls the owner viewport's current view so that its top-left pixel is visible, and does
 * nothing when the viewport has no view.
 */
package com.quarelia.standardviews;

import java.awt.Rectangle;

import javax.swing.JComponent;

class ScrollToOrigin implements Runnable {

	@Override
	public void run() {
		final JComponent c = (JComponent)owner.viewport.getView();
		if(c != null) {
			c.scrollRectToVisible( new Rectangle(0,0,1,1) );
		}
	}

	final ItemDetailsView owner;

	ScrollToOrigin(ItemDetailsView owner) {
		this.owner = owner;
	}
}
