package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

class ScrollablePanel extends JPanel implements Scrollable {

	final BasePanel host;
	
	ScrollablePanel(final BasePanel p) {
		host = p;
		super();
		setOpaque(false);
	}
	
	@Override
	public int getScrollableUnitIncrement(final Rectangle inVisibleRect, final int inOrientation, final int inDirection) {
		return inOrientation == SwingConstants.VERTICAL ? inVisibleRect.height / 4 : inVisibleRect.width / 4;
	}
	
	@Override
	public int getScrollableBlockIncrement(final Rectangle inVisibleRect, final int inOrientation, final int inDirection) {
		return (int) (0.8f * (inOrientation == SwingConstants.VERTICAL ? inVisibleRect.height : inVisibleRect.width));
	}
	
	@Override
	public boolean getScrollableTracksViewportWidth() {
		return ScrollPaneBase2.getContentSize((Component) this).width > getPreferredSize().width;
	}
	
	@Override
	public boolean getScrollableTracksViewportHeight() {
		return ScrollPaneBase2.getContentSize((Component) this).height > getPreferredSize().height;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		final Dimension result = getPreferredSize();
		final int scrollbarThickness = 15;
		result.width += scrollbarThickness;
		final Dimension screen = DialogConstants.getScreenSize(this);
		result.width = Math.min(result.width, screen.width);
		result.height = Math.min(result.height, screen.height);
		return result;
	}

}
