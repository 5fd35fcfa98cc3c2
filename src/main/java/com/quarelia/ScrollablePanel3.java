package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

class ScrollablePanel3 extends JPanel implements Scrollable {

	final ScrollableContainer owner;

	ScrollablePanel3(ScrollableContainer owner) {
		super(new BorderLayout());

		this.owner = owner;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		Dimension size = getPreferredSize();

		// Limit to the owner's maximum viewport size.
		size.width = Math.min(size.width, owner.maximumViewportSize.width);
		size.height = Math.min(size.height, owner.maximumViewportSize.height);

		return size;
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return (orientation == SwingConstants.VERTICAL) ? (visibleRect.height / 4) : (visibleRect.width / 4);
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return (int) (((orientation == SwingConstants.VERTICAL) ? visibleRect.height : visibleRect.width) * 0.80f);
	}

	/**
	 * Tracks the viewport width unless scrolling is enabled and the content is not wider than preferred.
	 */
	@Override
	public boolean getScrollableTracksViewportWidth() {
		return !owner.scrollingEnabled || ScrollPaneBase2.getContentSize((Component) this).width > getPreferredSize().width;
	}

	/**
	 * Tracks the viewport height unless scrolling is enabled and the content is not taller than preferred.
	 */
	@Override
	public boolean getScrollableTracksViewportHeight() {
		return !owner.scrollingEnabled || ScrollPaneBase2.getContentSize((Component) this).height > getPreferredSize().height;
	}
}
