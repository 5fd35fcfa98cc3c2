package com.quarelia.util;

import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;

/**
 * The drawing quality the local display allows, as a level: 0 without a display, 1 for a display of few colours
 * (below 24 bits, as remote sessions give), 2 for a full-colour display. Above 1 the painters antialias
 * (ComponentHighlighter2).
 */
public final class GraphicsQuality {

	private GraphicsQuality() {
	}

	public static int getLevel() {
		if (GraphicsEnvironment.isHeadless()) {
			return 0;
		}
		int depth = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getBitDepth();
		return depth == DisplayMode.BIT_DEPTH_MULTI || depth >= 24 ? 2 : 1;
	}
}
