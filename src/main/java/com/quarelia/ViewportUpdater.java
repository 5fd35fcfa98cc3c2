package com.quarelia;

/** Lays a {@link ZoomPanViewport}'s content out again and repaints it when its model's origin or sizes change. */
class ViewportUpdater implements ModelChangeListener2 {

	final ZoomPanViewport viewport;

	ViewportUpdater(ZoomPanViewport viewport) {
		this.viewport = viewport;
	}

	@Override
	public void handleChange(ComponentEvent2 e) {
		viewport.updateChildBounds();
		viewport.repaint();
	}
}
