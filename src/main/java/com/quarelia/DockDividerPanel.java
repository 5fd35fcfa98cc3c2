/*
 * Overlay controller that passes hover changes on its wrapped component to the given dock divider.
 */
package com.quarelia;

import java.awt.Component;

class DockDividerPanel extends OverlayController {

	final IDockDivider divider;

	DockDividerPanel(IDockDivider divider, Component child) {
		super(child);
		this.divider = divider;
	}

	@Override
	protected void onHoverChanged(boolean hovered) {
		divider.setHovered(hovered);
	}

}
