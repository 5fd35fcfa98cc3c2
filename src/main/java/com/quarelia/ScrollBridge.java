package com.quarelia;

/**
 * Hands the moves of a viewport's scroll bars on to its {@link ZoomPanModel}: the model takes its origin and
 * content size from the bar that was moved.
 */
class ScrollBridge implements QueryListener {

	final ZoomPanModel model;

	ScrollBridge(ZoomPanModel model) {
		this.model = model;
	}

	@Override
	public void onEvent(GestureEvent gestureEvent) {
		GestureSource source = gestureEvent.getGestureSource();
		if (source == model.horizontalScroll) {
			model.syncFromHorizontalScroll();
		} else if (source == model.verticalScroll) {
			model.syncFromVerticalScroll();
		}
	}
}
