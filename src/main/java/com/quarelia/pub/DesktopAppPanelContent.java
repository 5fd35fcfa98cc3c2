/*
 * A container that sets the bounds of its layout's centre, left and right panels by hand, within
 * its insets. A centre panel, if present, takes its preferred height across the full width at the
 * top. The rest of the height goes to a stack of the left and right panels, or to a single panel
 * alone. When the split offset is zero, the first case that applies sets the bounds and returns.
 */
package com.quarelia.pub;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class DesktopAppPanelContent extends FocusPanel {

	final DesktopAppPanelLayout layout;
	
	DesktopAppPanelContent(DesktopAppPanelLayout layout, LayoutManager contentLayout) {
		super(contentLayout);
		
		this.layout = layout;
		
		// A zero preferred and minimum size leaves the size of this content wholly to its parent.
		setPreferredSize(new Dimension(0, 0));
		setMinimumSize(new Dimension(0, 0));
		
	}
	
	@Override
	public void doLayout() {
		
		Insets insetsUndef = getInsets();
		
		
		int availableHeight = getHeight() - insetsUndef.top - insetsUndef.bottom;

		int verticalOffsetPx = DesktopAppPanelLayout.getSplitOffset();
		
		int availableWidth = getWidth() - insetsUndef.left - insetsUndef.right;
		// A non-zero value lets each layout step fall through to the following ones
		int horizontalOffsetPx = verticalOffsetPx;
		
		int xOffset = insetsUndef.left;
		int yOffset = insetsUndef.top;
		
		
		// Centre panel?
		if (layout.centerPanel != null) {
			
			Dimension centrePreferred = layout.centerPanel.getPreferredSize();
			
			layout.centerPanel.setBounds(xOffset, yOffset, availableWidth, centrePreferred.height);
			
			
			// The layout's offset is the gap between stacked panels, so it is taken from the
			// height left for the panels below.
			yOffset += centrePreferred.height + layout.offset;			
			availableHeight -= centrePreferred.height + layout.offset;			
		}
		
		
		
		if (layout.toolbar != null) {
			if (layout.leftPanel.getComponentCount() > 0) {

				// Removes the gap between the left panel above and the right panel below.
				availableHeight -= layout.offset;
	
				// The second pass picks up preferred sizes changed by validating the lower panel
				for (int i=0; i<2; i++){
					
					int requiredHeight = layout.toolbar.getPreferredSize().height;
					
					if (layout.headerPanel != null) {
						requiredHeight = Math.max(requiredHeight, layout.headerPanel.getPreferredSize().height);
					}
					
					if (layout.footerPanel != null) {
						requiredHeight = Math.max(requiredHeight, layout.footerPanel.getPreferredSize().height);
					}
					
					
					// The lower strip never takes more than half the height. For example, with 400
					// px available and a toolbar preferring 250, the strip gets 200 and the left
					// panel gets the other 200.
					requiredHeight = Math.min(requiredHeight, availableHeight / 2);
					
					
					int topHeight = availableHeight - requiredHeight;
					
					
					layout.leftPanel.setBounds(xOffset, yOffset, availableWidth, topHeight);
					layout.rightPanel.setBounds(xOffset, yOffset + topHeight + layout.offset, availableWidth, requiredHeight);
					
					// Force re-layout of bottom panel?
					if (i == 0) {
						layout.rightPanel.validate();
					}
					
					// With a non-zero offset the second pass is skipped.
					if (horizontalOffsetPx != 0) break;
				}
				
				if (horizontalOffsetPx == 0) return;
				
			}
		}
		
		
		if ((layout.headerPanel != null) || (layout.footerPanel != null)) {
			
			if (layout.leftPanel.getComponentCount() > 0) {

				// The header and footer case is the same stack as above, without the toolbar
				// height and without the half-height cap.
				availableHeight -= layout.offset;
				
				// The lower panel is as tall as the taller of the header and footer panels
				int requiredHeight = 0;
				
				if (layout.headerPanel != null) {
					requiredHeight = Math.max(requiredHeight, layout.headerPanel.getPreferredSize().height);
				}
				
				if (layout.footerPanel != null) {
					requiredHeight = Math.max(requiredHeight, layout.footerPanel.getPreferredSize().height);
				}
				
				int topHeight = availableHeight - requiredHeight;
				
				layout.leftPanel.setBounds(xOffset, yOffset, availableWidth, topHeight);
				
				layout.rightPanel.setBounds(xOffset, yOffset + topHeight + layout.offset, availableWidth, requiredHeight);
				
				
				if (horizontalOffsetPx == 0) return;
				
			}
			
		}
		
		
		// When only this case applies, the right panel fills all the remaining space and the left
		// panel is collapsed to zero size.
		if (layout.rightPanel.getComponentCount() > 0) {

			layout.rightPanel.setBounds(xOffset, yOffset, availableWidth, availableHeight);
			
			layout.leftPanel.setBounds(0, 0, 0, 0);
			
			if (horizontalOffsetPx == 0) return;
			
		}
		
		
		if (layout.leftPanel.getComponentCount() > 0) {
			
			layout.leftPanel.setBounds(xOffset, yOffset, availableWidth, availableHeight);
			
			if (horizontalOffsetPx == 0) return;
			
		}
		
		
		// Otherwise there's nothing to show
		layout.leftPanel.setBounds(0, 0, 0, 0);
		
	}
	
}
