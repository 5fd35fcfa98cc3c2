package com.quarelia;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;

/**
 * Builds the slot layout of a component host panel (ComponentHostPanel.createLayout): the items are placed in rows
 * along the top slot of the panel's padded bounds, in their order, each at its preferred size. (LayoutBuilder is the
 * form builder of AnalyticsSettingsPanel.)
 */
public class LayoutBuilder2 {

	private final Rectangle bounds;

	private final Rectangle usableScreen;

	private final List<ComponentWrapper4> items;

	public LayoutBuilder2(Rectangle paddedBounds, Rectangle usableScreen, List<ComponentWrapper4> items) {
		this.bounds = new Rectangle(paddedBounds);
		this.usableScreen = new Rectangle(usableScreen);
		this.items = items;
	}

	public SlotLayout<ComponentWrapper4> layout() {
		SlotLayout<ComponentWrapper4> layout = new SlotLayout<ComponentWrapper4>();
		layout.bounds.setBounds(bounds);
		layout.prevBounds.setBounds(usableScreen);
		layout.dirtyBounds = new Rectangle(bounds);
		layout.tempBounds = new Rectangle(bounds);

		int x = bounds.x;
		int y = bounds.y;
		int rowHeight = 0;
		for (ComponentWrapper4 item : items) {
			ComponentEntry<ComponentWrapper4> entry = new ComponentEntry<ComponentWrapper4>(item, layout.slot1);
			entry.preferredSize = item.component.getPreferredSize();
			entry.minimumSize = item.component.getMinimumSize();
			entry.maximumSize = item.component.getMaximumSize();
			Dimension size = new Dimension(Math.min(entry.preferredSize.width, bounds.width),
					entry.preferredSize.height);
			entry.size = size;

			if (x > bounds.x && x + size.width > bounds.x + bounds.width) {
				x = bounds.x;
				y += rowHeight + item.padding;
				rowHeight = 0;
			}
			entry.bounds = new Rectangle(x, y, size.width, size.height);
			entry.expandedBounds = new Rectangle(entry.bounds);
			entry.tempBounds = new Rectangle(entry.bounds);

			x += size.width + item.padding;
			rowHeight = Math.max(rowHeight, size.height);
		}
		return layout;
	}
}
