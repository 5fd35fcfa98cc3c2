/*
 * Stacks the host WrapperPane's child components in one vertical column inside a scroll pane. Its
 * preferred size and layout come from the children's preferred sizes, the insets and the host's
 * header offset. Scroll increments come from the visible rectangle, while whether the panel
 * stretches to the viewport width or height depends on the host's autoLayout, pendingUpdate and
 * hideEmpty flags. After the children are painted, the host paints drop feedback over them.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class ScrollableColumnPanel extends JPanel implements Scrollable {

	/**
	 * Creates a ScrollableColumnPanel
	 * @param host the {@link WrapperPane} with which the panel is associated
	 */
	public ScrollableColumnPanel(WrapperPane host) {
		this.host = host;
	}
	
	protected final WrapperPane host;

	/** @see javax.swing.Scrollable#getPreferredScrollableViewportSize() */
	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}
	
	/** @see javax.swing.Scrollable#getScrollableUnitIncrement(Rectangle, int, int) */
	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// One unit is a quarter of the visible extent, e.g. a 400-pixel high view scrolls 100
		// pixels per step.
		return (orientation == SwingConstants.VERTICAL ? (visibleRect.height / 4) : (visibleRect.width / 4)); 
	}
	
	/** @see javax.swing.Scrollable#getScrollableBlockIncrement(Rectangle, int, int) */
	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// One block is a whole visible page in the scrolling direction.
		return (orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width);
	}

	/** @see javax.swing.Scrollable#getScrollableTracksViewportWidth() */
	@Override
	public boolean getScrollableTracksViewportWidth() {
		// With autoLayout off, the panel keeps its preferred width and the viewport scrolls
		// horizontally.
		if (!host.autoLayout)
			return false;
		if (host.pendingUpdate) // TODO improve condition!
			return true;
		// The panel stretches to the viewport only when the viewport content is wider than the
		// column needs, so it never shrinks below its preferred width.
		return (ScrollPaneBase2.getContentSize(this).width > getPreferredSize().width);
	}

	/** @see javax.swing.Scrollable#getScrollableTracksViewportHeight() */
	@Override
	public boolean getScrollableTracksViewportHeight() {
		// Height tracking follows the same rule, but only when hideEmpty is set.
		if (host.hideEmpty)
			return (ScrollPaneBase2.getContentSize(this).height > getPreferredSize().height);
		return false;
	}
	
	@Override
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		// Painted after the children so the drop feedback appears on top of them.
		host.paintDropFeedback(g);
	}
	
	@Override
	public Dimension getMinimumSize() {
		// Minimum equals preferred, so layouts cannot squeeze the column smaller.
		return getPreferredSize();
	}
	
	@Override
	public Dimension getPreferredSize() {
		// Height is the sum of visible children's heights with the header offset before each one
		// but the first, e.g. heights 20 and 30 with offset 5 give 55 plus the insets; width is
		// the widest child plus the insets.
		Insets insets = getInsets();
		Dimension d = new Dimension();
		int n = getComponentCount();
		boolean first = true;
		int contentPad = host.getHeaderOffset();
		final boolean fixedSize = WrapperPane.isExpanded();
		for (int i = 0; i < n; i++) {
			Component c = getComponent(i);
			if (c.isVisible()) {
				if (first) {
					first = false;
					if (fixedSize)
						d.height += contentPad;
				} else {
						d.height += contentPad;
				}
				Dimension childSize = c.getPreferredSize();
				d.width = Math.max(d.width, childSize.width);
				d.height += childSize.height;
			}
			if (fixedSize)
				break;
		}
		// Insets are added once, after all children are measured.
		d.height += insets.top + insets.bottom;
		d.width += insets.left + insets.right;
		/*
		 * The column is never narrower than the state tracker.
		 */
		if (host.stateTracker != null)
			d.width = Math.max(d.width, host.stateTracker.getPreferredSize().width);
		return d;
	}
	
	@Override
	public void doLayout() {
		Insets in = getInsets();
		int n = getComponentCount();
		final boolean compact = WrapperPane.isCompactMode();
		int contentPad = 0;
		boolean first = true;
		int tp = in.top;
		// Every child gets the full inner width, whatever its preferred width.
		int cw = getWidth() - (in.left + in.right);
		for (int i = 0; i < n; i++) {
			Component c = getComponent(i);
			if (c.isVisible()) {
				if (first) {
					first = false;
					if (compact) {
						
					} else {
						tp += contentPad;
					}
				} else {
					tp += contentPad;
				}
				Dimension pref = c.getPreferredSize();
				// Each child is placed directly below the previous one at its own preferred
				// height.
				c.setBounds(in.left, tp, cw, pref.height);
				tp += pref.height;
			}
			if (!compact)
				break;
		}
	}
	
}
