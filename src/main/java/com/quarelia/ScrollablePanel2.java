/*
 * Panel that scrolls only vertically: its width always follows the viewport, and its height is
 * stretched to fill the viewport whenever ScrollPaneBase2 reports a content height larger than the
 * panel's preferred height.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

class ScrollablePanel2 extends JPanel implements Scrollable {
	
	final SaveDialog host;
	
	ScrollablePanel2(SaveDialog host) {
		this.host = host;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		Dimension size = ScrollPaneBase2.getContentSize((Component) this);
		return size.height > getPreferredSize().height;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// A block scroll moves one visible page and a unit scroll a quarter of one: a view 300
		// pixels high gives 300 and 75, and integer division truncates.
		return (orientation == SwingConstants.VERTICAL) ? visibleRect.height : visibleRect.width;
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return (orientation == SwingConstants.VERTICAL) ? visibleRect.height / 4 : visibleRect.width / 4;
	}
	
}
