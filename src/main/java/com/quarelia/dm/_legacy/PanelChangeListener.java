/*
 * Turns a panel's message bar on or off on each state change, depending on whether the current
 * target's point lies near the bar's bottom-right spot on screen. Without a current target the bar
 * is forced on. Each flag change is followed by revalidate so the layout picks it up.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ActiveWindowHolder;
import com.quarelia.ComponentUtil;
import com.quarelia.ModifiedTarget;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelChangeListener implements ChangeListener {
	final DataPanel panel;

	PanelChangeListener(DataPanel panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		int layoutMode = DataPanel.getLayoutMode();

		ModifiedTarget mt = ActiveWindowHolder.instance.getCurrent();
		Object component = mt != null ? mt.target : null;
		if (component == null)
		{
			if (!panel.messageBarActive)
			{
				panel.messageBarActive = true;
				panel.revalidate();
			}
			return;
		}
	
		Rectangle bounds = new Rectangle(panel.getSize());
		Dimension bar_size = panel.messageBar.getPreferredSize();
		// Clamping to the panel size keeps the bar rectangle inside the panel.
		bar_size.width  = Math.min(bar_size.width,  bounds.width);
		bar_size.height = Math.min(bar_size.height, bounds.height);
		Rectangle bar_rect = new Rectangle(
			bounds.width - bar_size.width, bounds.height - bar_size.height,
			bar_size.width, bar_size.height
		);

		ComponentUtil.convertToScreen(bar_rect, panel);
		// Adds 20 px on each side and 10 px below, so points just outside the bar still count.
		bar_rect.grow(20, 0);
		bar_rect.height += 10;
		if (!bar_rect.contains(mt.target.getLocalPoint())) {
			if (!panel.messageBarActive)
				return;
			panel.messageBarActive = false;
			panel.revalidate();
			// Only layout mode 0 keeps the bar hidden; other modes fall through and turn it back
			// on.
			if (layoutMode == 0) return;
		}
		if (!panel.messageBarActive)
		{
			panel.messageBarActive = true;
			panel.revalidate();
		}
	}
}
