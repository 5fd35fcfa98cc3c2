package com.quarelia.standardviews.common;

import com.quarelia.pub.AppContext2;

/** The renderer of a view's tile: the view it draws, whose changes its button hands on (OwnerActionListener). */
class TileRenderer {

	/** The view that the tile shows. */
	final AppContext2 component;

	TileRenderer(final AppContext2 component) {
		this.component = component;
	}
}
