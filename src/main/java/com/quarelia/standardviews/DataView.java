package com.quarelia.standardviews;

/**
 * The plain chart view of a cell's data that a grid's hover ({@code HoverOverlay}, for a pie), preview
 * ({@code PreviewOverlay}, for a bar chart) and popup ({@link AnimatedPopup}) show where the modern view is not
 * used: the grid of {@link StandardView4}. Unlike that view it grows in width as it opens, and its pie can be reset
 * from the context menu ({@link ViewContextMenu2}).
 */
public class DataView extends StandardView4 {

	public DataView() {
		super();
	}

	public DataView(boolean optimiseVisibilityChange) {
		super(optimiseVisibilityChange);
	}
}
