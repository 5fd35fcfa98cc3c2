package com.quarelia.dm._legacy;

/**
 * Keeps the views of a {@link NodeCanvas} in step with its model: a view for
 * each node that is added, none for a node that is removed, and a fresh look
 * for a node that changes.
 */
class NodeListener extends AbstractListener {

	final NodeCanvas canvas;

	NodeListener(final NodeCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void handleNodesChanged(final ModelChangeEvent event) {
		canvas.syncNodes();
	}

	@Override
	public void handleAdded(final ModelChangeEvent event) {
		canvas.syncNodes();
	}

	@Override
	public void handleRemoved(final ModelChangeEvent event) {
		canvas.syncNodes();
	}

	@Override
	public void handleNodeChanged(final ModelChangeEvent event) {
		updateViews(event);
	}

	@Override
	public void handleChanged(final ModelChangeEvent event) {
		updateViews(event);
	}

	@Override
	public void handleRebuilt(final ModelChangeEvent event) {
		updateViews(event);
	}

	private void updateViews(final ModelChangeEvent event) {
		for (final ModelNode node : event.getListeners()) {
			final ConnectorNode view = canvas.findNodeFor(node);
			if (view != null) {
				view.updateLayout();
				view.repaint();
			}
		}
		canvas.panel.repaint();
	}
}
