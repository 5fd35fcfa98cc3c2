/*
 * Component that paints one icon at its top-left corner and sizes itself to that icon, giving
 * scroll panes a page step of one visible extent and a line step of a quarter, and tracking the
 * viewport on an axis where the reported content size exceeds the icon.
 */
package com.quarelia.pub;

import com.quarelia.DelayedRepaintPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * A component painting an icon which can be managed by scrollpanes.
 */
public class ScrollableIconPanel extends JComponent implements Scrollable {

	/**
	 * Must be non-null; painting and every size query read it.
	 */
	private Icon icon;

	/**
	 * Create a ScollableIconPanel
	 */
	public ScrollableIconPanel(Icon icon) {
		this.icon = icon;
	}

	@Override
	public void paintComponent(Graphics g) {
		icon.paintIcon(this, g, 0, 0);
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(icon.getIconWidth(), icon.getIconHeight());
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		if (orientation == SwingConstants.VERTICAL) {
			// A page step scrolls the whole visible height or width.
			return visibleRect.height;
		} else {
			return visibleRect.width;
		}
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		if (orientation == SwingConstants.VERTICAL) {
			// For a 400-pixel-high view this gives 100; views under 4 pixels give 0.
			return visibleRect.height / 4;
		} else {
			return visibleRect.width / 4;
		}
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Tracks the viewport width only when DelayedRepaintPanel reports a content width larger
		// than the icon's width.
		return DelayedRepaintPanel.getContentSize((Component) this).width > getPreferredSize().width;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return DelayedRepaintPanel.getContentSize((Component) this).height > getPreferredSize().height;
	}


}
