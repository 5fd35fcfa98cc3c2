/*
 * Gives a page panel's button panel a height measured from its own content before the layout
 * manager runs. If the button panel is visible and has components, it is laid out at full size;
 * its lowest child edge, capped at half the panel height, becomes its preferred height.
 */
package com.quarelia.standardviews;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class PageLayoutPanel extends JPanel {
	
	final StandardView5 page;
	
	PageLayoutPanel(StandardView5 page, LayoutManager lm) {
		super(lm);
		this.page = page;
	}
	
	@Override
	public void doLayout() {
		
		final int[] selected = NamedItemSet.getSentinel();
		
		if (page.buttonPanel.isVisible() && page.buttonPanel.getComponentCount() > 0) {
			
			page.buttonPanel.setPreferredSize(null);
			
			page.buttonPanel.setBounds(0, 0, getWidth(), getHeight());
			page.buttonPanel.doLayout();
			
			int h = 0;
			for (int i = 0; i < page.buttonPanel.getComponentCount(); ++i) {
				Component c = page.buttonPanel.getComponent(i);
				h = Math.max(h, c.getY() + c.getHeight());
				if (selected!=null) break;
			}
			
			// A 600-pixel-high panel whose buttons reach 400 gets a button panel 300 high.
			h = Math.min(h, getHeight() / 2);
			
			page.buttonPanel.setPreferredSize(new Dimension(getWidth(), h));
			
		}

		super.doLayout();
		
	}
}
