package com.quarelia.standardviews;

import com.quarelia.pub.EditorPanel;
import com.quarelia.pub.SessionView;

import javax.swing.JComponent;

/**
 * The background image of a grid view: the image painter of the grid's session (as {@link
 * com.quarelia.pub.ThumbnailPainter#create} makes it), painting in the given component.
 */
class GridMouseHandler extends EditorPanel {

	GridMouseHandler(JComponent component, SessionView host) {
		super(host);
		setComponent(component);
	}
}
