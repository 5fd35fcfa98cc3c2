/*
 * Before each paint, this view takes its owner's current view state, so it always draws what the
 * owner holds at that moment.
 */
package com.quarelia.standardviews;

import com.quarelia.ViewComponent2;

import java.awt.Graphics;

class OwnedView extends ViewComponent2 {
	final ActionTarget owner;
	OwnedView(ActionTarget owner, String theme) {
		super(theme);
		this.owner = owner;
	}
	@Override
	public void paintComponent(Graphics g) {
		setViewState(owner.getViewState());
		super.paintComponent(g);
	}
}
