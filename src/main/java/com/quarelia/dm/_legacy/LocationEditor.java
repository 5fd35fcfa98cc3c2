package com.quarelia.dm._legacy;

import javax.swing.JPanel;

/**
 * The editor of a place on a location row of an {@link AbstractOverlayPanel} ({@link AbstractOverlayPanel#wrapLocationRow}):
 * the component that the row shows beside the two choices of its end.
 */
@SuppressWarnings("serial")
class LocationEditor extends JPanel {

	LocationEditor() {
		setOpaque(false);
	}
}
