/*
 * Turns a layout's height reservation into a scroll of the wrapped target, passing its negated y.
 */
package com.quarelia.standardviews;

public class ScrollHandler extends FooterScrollPaneLayout {

	private ActionTarget scroller;

	ScrollHandler(ActionTarget scroller) {
		this.scroller = scroller;
	}

	@Override
	protected void reserveHeight(int y) {
		scroller.scroll(-scroller.getY(), y);
	}
}
