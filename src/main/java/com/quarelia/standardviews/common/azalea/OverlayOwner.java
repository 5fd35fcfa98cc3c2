package com.quarelia.standardviews.common.azalea;

import javax.swing.JPanel;

/**
 * A component over which a view lays its message overlay; the overlay paints in the colours of {@link #pane}.
 */
public abstract class OverlayOwner extends JPanel {

	/** The view that holds this component. */
	public final ContentOwner pane;

	protected OverlayOwner(ContentOwner pane) {
		this.pane = pane;
	}
}
