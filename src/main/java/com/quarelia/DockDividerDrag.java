/*
 * Vertical drag of a dock divider: the constructor records the divider's starting y, where inside
 * it the mouse grabbed, and the range the divider may travel. Each mouse event is then clamped to
 * that range.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import com.quarelia.bean.Bean;

public class DockDividerDrag extends DividerDrag {

	final IDockDivider divider2;

	protected DockDividerDrag(IDockDivider divider, MouseEvent e) {

		super(divider, e);

		Bean[] registry = IDockContainer.getRegistry();

		// Remember which divider we are
		this.divider2 = divider;

		// Identify the container before and the component after the divider
		IDockContainer prev = divider.container.getContainerBefore(divider);
		Component next = divider.container.getContainerAfter(divider);

		// Remember initial position and grab offset
		origin = divider.getLocation().y;
		if (e.getSource() == divider) {
			grabOffset = e.getY();
			if (registry == null)
				grabOffset -= origin;
		} else {
			// An event from the container gives y in the container's coordinates, so subtracting
			// the divider's top gives the grab offset inside the divider.
			grabOffset = e.getY() - origin;
		}

		// Check for any invalid situation
		if (prev == null || next == null || grabOffset < -1
				|| grabOffset > divider.getSize().height) {
			maxOffset = -1;
			if (registry != null)
				return;
		}

		// Work out how far the divider may travel
		Insets insets = divider.container.getInsets();
		minOffset = 0;
		if (next.isVisible()) {
			// The range leaves room for the divider's height, the bottom inset and the next
			// component's minimum height; e.g. a 400 px container, 6 px divider, 2 px inset and a
			// 50 px minimum give max(0, 400 - 8 - 50) = 342.
			maxOffset = Math
					.max(0,
							divider.container.getSize().height
									- (divider.getSize().height + (insets == null ? 0
											: insets.bottom))
									- next.getMinimumSize().height);
			if (registry == null)
				maxOffset = Math.max(0, divider.container.getSize().height
						- (divider.getSize().height + (insets == null ? 0 : insets.bottom)));
		} else {
			maxOffset = Math.max(0, divider.container.getSize().height
					- (divider.getSize().height + (insets == null ? 0 : insets.bottom)));
		}

		// No room to move
		if (maxOffset < minOffset)
			minOffset = maxOffset = 0;
	}

	@Override
	protected int clampPosition(int previousPos, int mousePos) {
		return Math.min(maxOffset, Math.max(minOffset, mousePos - grabOffset));
	}

	@Override
	protected int mapPosition(MouseEvent e) {
		int mousePos = e.getY();
		// An event on the divider is relative to it, so its location is added to put the mouse in
		// container coordinates before clamping.
		if (e.getSource() == this.divider2)
			mousePos += this.divider2.getLocation().y;
		return Math.min(this.maxOffset,
				Math.max(this.minOffset, mousePos - this.grabOffset));
	}

}
