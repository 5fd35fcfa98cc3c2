package com.quarelia.dm._legacy;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Scrolling moves the flow panel in its viewport: the part in view is kept, as {@link ResizeListener}
 * keeps it when the viewport is resized.
 */
class FlowPanelListener extends ComponentAdapter {
	final DataPanel owner;

	FlowPanelListener(DataPanel owner) {
		this.owner = owner;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		owner.saveCursorBounds();
	}
}
