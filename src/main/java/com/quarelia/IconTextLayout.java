/*
 * Computes, within the constructor, where a StyledButton's main icon, text area and decoration
 * icon go inside the given bounds, laid in a row along the button's axis, and the total size they
 * take. Icons are clipped to the bounds. Then gaps, the decoration and the main icon are dropped
 * in that order until the row fits, and the text gets whatever width is left. For vertical buttons
 * the rectangles, the caller's bounds and the size are swapped during the work, so one horizontal
 * algorithm serves both. Callers read the results from the package-visible fields.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Icon;

/**
*  Computes the layout offsets
*/
class IconTextLayout {
	
	private final StyledButton owner;
	private final Rectangle bounds;
	private final boolean fitOnly;
	private final boolean fitExact;

	/**
	 * Only while this is true does the main icon get a gap and the text get a rectangle; it is
	 * cleared when space runs short.
	 */
	private boolean transposed; 
	Rectangle iconRect = null;
	int iconGap = 0;
	/**
	 * Stays null when no width is left or transposed is false, and is cleared again when the text
	 * lays out to nothing.
	 */
	Rectangle textRect;
	WrappedText viewLayout = null;
	Rectangle viewRect = null;
	int secondIconGap = 0;
	Rectangle secondIconRect = null;
	final Dimension size = new Dimension(0, 0);
	
	IconTextLayout(StyledButton owner, Rectangle bounds, boolean transverse, boolean fitOnly, boolean fitExact) {
		this.owner = owner;
		this.bounds = bounds;
		this.transposed = (transverse && owner.hasText()) || (owner.getAccessory() != null && owner.isAncestorActive());
		this.fitOnly = fitOnly;
		this.fitExact = fitExact;
		layout();
	}
	
	private void layout() {
		
		if(owner.hasVisibleIcon()) {
			Icon mainIcon = owner.getIcon();
			iconRect = new Rectangle(
				mainIcon.getIconWidth(), 
				mainIcon.getIconHeight());
			if(transposed)
				iconGap = owner.textGap;
		}
				
		if(owner.hasDecoration()) {
			Icon decorationIcon = owner.getDecorationIcon();
			secondIconRect = new Rectangle(
				decorationIcon.getIconWidth(), 
				decorationIcon.getIconHeight());
			if(transposed || iconRect != null)
				secondIconGap = owner.iconGap;
		}
		
		if(iconRect != null) {
			// Icons never exceed the bounds in either dimension.
			iconRect.width = Math.min(iconRect.width, bounds.width);
			iconRect.height = Math.min(iconRect.height, bounds.height);
		}
		
		if(secondIconRect != null) {
			secondIconRect.width = Math.min(secondIconRect.width, bounds.width);
			secondIconRect.height = Math.min(secondIconRect.height, bounds.height);
		}
		
		//
		// for vertical buttons, transpose the dimensions before layout so we 
		// can treat iconRect/secondIconRect/textRect as laid out horizontally
		//
	
		if(owner.isVertical())
			transpose();
		
		// Example: width 100, an icon of 16 with gap 4 and a decoration of 10 with gap 2 leave 100
		// - 20 - 12 = 68 for the text.
		Dimension available = bounds.getSize();
		if(iconRect != null)
			available.width -= (iconRect.width + iconGap);
		if(secondIconRect != null)
			available.width -= (secondIconRect.width + secondIconGap);
		
		// drop the gaps to make room
		if(available.width < 0 && (secondIconRect != null || iconRect != null) && transposed) {
			transposed = false;
			available.width += iconGap;
			iconGap = 0;
			
			if(iconRect == null) {
				available.width += secondIconGap;
				secondIconGap = 0;
			}
		}
		
		// collapse decoration icon
		if(available.width < 0 && secondIconRect != null) {
			available.width += secondIconRect.width + secondIconGap;
			secondIconRect = null;
			secondIconGap = 0;
		}
		
		// collapse main icon
		if(available.width < 0 && iconRect != null) {
			available.width += iconRect.width + iconGap;
			iconRect = null;
			iconGap = 0;
		}
		
		// give up
		if(available.width < 0)
			return;
		
		// assign remaining space to text field
		if(available.width > 0 && transposed)
			textRect = new Rectangle(available);
		
		// When reversed, placement starts at the right edge and runs leftward, so icon, text,
		// decoration read right to left.
		boolean reversed = owner.fitOnlyDirection ^ owner.isVertical();
		
		//
		// position iconRect / textRect / secondIconRect
		//
		
		int position = bounds.x;
		if(reversed)
			position += bounds.width;
		
		// iconRect
		position = placeRect(iconRect, position, reversed);
		position += reversed ? -iconGap : iconGap; 
		
		// textRect
		position = placeRect(textRect, position, reversed);
		position += reversed ? -secondIconGap : secondIconGap; 
		
		// secondIconRect
		position = placeRect(secondIconRect, position, reversed);
		
		//
		// untranspose
		//
		if(owner.isVertical())
			transpose();

		//
		// compute viewRect and reposition if necessary
		//
		if(textRect != null) {
			if(owner.getAccessory() == null) {
				viewLayout = owner.layoutText(textRect, fitOnly, fitExact); // use text view
				// A layout with no lines counts as none; the text area is then removed so the
				// icons are re-centred below.
				if(viewLayout != null && !viewLayout.hasLayouts())
					viewLayout = null;
				if(viewLayout == null)
					textRect = null;
				else 
					viewRect = viewLayout.getBounds();
			} else {
				viewRect = new Rectangle(textRect);
				
				if(!owner.isInlineAction()) {
					// An inline accessory fills the whole text area; any other is cut to its
					// preferred size and centred in it.
					Dimension preferredSize = owner.getAccessory().getPreferredSize();
					
					// shrink non-inline accessory to its preferred size
					viewRect.width = Math.min(viewRect.width, preferredSize.width);
					viewRect.height = Math.min(viewRect.height, preferredSize.height);
					
					// adjust position towards centre
					int dx = textRect.width - viewRect.width;
					if(dx > 0)
						viewRect.x += dx / 2;
					int dy = textRect.height - viewRect.height;
					if(dy > 0)
						viewRect.y += dy / 2;
				}
			}
		}
		
		if(viewRect == null) { // no view, or view does not fit
			
			if(owner.isVertical())
				transpose();
			
			// With no text between them the icons are centred as one group, separated only by the
			// decoration gap.
			if(iconRect != null  &&  secondIconRect != null) {
				int width = iconRect.width + secondIconGap + secondIconRect.width;
				int offset = (bounds.width - width) / 2;
				position = bounds.x + offset;
				position = placeRect(iconRect, position, reversed);
				position += reversed ? -secondIconGap : secondIconGap;
				position = placeRect(secondIconRect, position, reversed);
			} else if(iconRect != null) {
				int offset = (bounds.width - iconRect.width) / 2;
				position = bounds.x + offset;
				position = placeRect(iconRect, position, reversed);
			} else if(secondIconRect != null) {
				int offset = (bounds.width - secondIconRect.width) / 2;
				position = bounds.x + offset;
				position = placeRect(secondIconRect, position, reversed);
			}
			
			if(owner.isVertical())
				transpose();
		}
		
		// Sizes are summed in the horizontal frame: widths and their gaps add up along the row,
		// and height is the tallest item.
		if(owner.isVertical())
			transpose();
		
		accumulateSize(size, iconRect);
		if(viewRect != null)
			size.width += iconGap;
		accumulateSize(size, viewRect);
		if(secondIconRect != null)
			size.width += secondIconGap;
		accumulateSize(size, secondIconRect);
		
		if(owner.isVertical())
			transpose();
	}
	
	private void accumulateSize(Dimension size, Rectangle rect) {
		if(rect == null)
			return;
		size.width += rect.width;
		size.height = Math.max(size.height, rect.height);
	}
	
	/**
	 * Puts rect at position (as its right edge when reversed, its left otherwise), centres it
	 * across the bounds' height, and returns where the next item starts; null leaves position
	 * unchanged. Example: reversed, bounds x 10 and width 100, icon 16: the icon lands at x 94 and
	 * 94 is returned.
	 */
	private int placeRect(Rectangle rect, int position, boolean reversed) {
		if(rect == null)
			return position;
		if(reversed)
			position -= rect.width;
		rect.x = position;
		rect.y = bounds.y + (bounds.height - rect.height) / 2;
		if(!reversed)
			position += rect.width;
		return position;
	}
	
	/**
	 * Swaps the axes of every rectangle, the bounds included, and of the size; applying it twice
	 * restores them, which is why the calls come in pairs.
	 */
	private void transpose() {
		
		transposeRect(bounds);
		transposeRect(iconRect);
		transposeRect(textRect);
		transposeRect(viewRect);
		transposeRect(secondIconRect);
		
		transposeSize(size);
	}
	
	private static void transposeRect(Rectangle rect) {
		if(rect == null)
			return;
		int w = rect.width;
		int h = rect.height;
		rect.width = h;
		rect.height = w;
		
		int x = rect.x;
		int y = rect.y;
		rect.x = y;
		rect.y = x;
	}
	
	private static void transposeSize(Dimension size) {
		if(size == null)
			return;
		int w = size.width;
		int h = size.height;
		size.width = h;
		size.height = w;
	}
}
