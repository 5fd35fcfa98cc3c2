package com.quarelia.dm._legacy;

/**
 * The controls of one block's view on its panel: whether the block takes part
 * when the selection is run, whether it holds changes that are not applied
 * yet, and stopping a drag of the view.
 */
public class NodeController {

	final ConnectorNode view;

	NodeController(ConnectorNode view) {
		this.view = view;
	}

	/** Whether the view is switched on (see ItemActions.setAll) and its block can run. */
	public boolean isEnabled() {
		return view.isEnabled() && view.getBlock().isEnabled();
	}

	/** Whether the block's settings changed since it last ran. */
	public boolean isDirty() {
		return view.getNode().isDirtyState();
	}

	/** Ends the drag of the view: it no longer counts as dragged and keeps no drag bounds. */
	public void stop() {
		view.setDragBounds(null);
		view.repaint();
	}
}
