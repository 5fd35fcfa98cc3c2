package com.quarelia;

import javax.swing.plaf.basic.BasicTreeUI;

/**
 * The node sizes of a {@link QuietTreeUI}: each node as large as its renderer asks, as the basic tree UI sizes it.
 */
class TreeNodeDimensions extends BasicTreeUI.NodeDimensionsHandler {

	TreeNodeDimensions(final QuietTreeUI ui) {
		ui.super();
	}
}
