/*
 * A transparent grid-bag panel for use in a scroll pane. Its preferred width is its minimum width,
 * and it stretches to the viewport in each direction where its preferred size is smaller than the
 * available size that ViewSettings reports.
 */
package com.quarelia.standardviews;

import com.quarelia.ViewSettings;
import com.quarelia.StringGridBagLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
class ScrollablePanel extends JPanel implements Scrollable
{
	final ItemDetailsView owner;
	
	ScrollablePanel(ItemDetailsView owner)
	{
		super(new StringGridBagLayout());
		
		this.owner = owner;
		
		setOpaque(false);
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return new Dimension(100, 100);
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		// Scrolls a quarter of the visible extent per unit, so 100 pixels for a view 400 pixels
		// high.
		return orientation == SwingConstants.VERTICAL ?
			visibleRect.height / 4 : visibleRect.width / 4;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return orientation == SwingConstants.VERTICAL ?
			visibleRect.height : visibleRect.width;
	}

	public boolean getScrollableTracksViewportWidth()
	{
		return getPreferredSize().width < ViewSettings.getAvailableSize((Component) this).width;
	}

	public boolean getScrollableTracksViewportHeight()
	{
		return getPreferredSize().height < ViewSettings.getAvailableSize((Component) this).height;
	}

	public Dimension getPreferredSize()
	{
		// Because the width comes from the minimum size, the scroll pane only needs to scroll
		// sideways once the view is narrower than the contents' minimum width.
		return new Dimension(super.getMinimumSize().width, super.getPreferredSize().height);
	}
	

}
