package com.quarelia.standardviews.common.azalea;

import java.awt.Color;
import java.util.List;

/**
 * The view that holds a {@link ContentPane}: the pane paints its chart in the passes the view names, and the overlays
 * over the pane paint in the view's colours. A breakdown pane ({@link ViewContext}) or a standard view
 * ({@link AbstractStandardView}).
 */
public interface ContentOwner {

	Color getForegroundColour();

	Color getTextColor();

	/** The passes that the content pane paints, in order. */
	List<PaintPass> getDisplayLayers();

	/** Runs the update that waits for the view's layout (an ancestor of the pane was moved or resized). */
	void checkPendingUpdate();
}
