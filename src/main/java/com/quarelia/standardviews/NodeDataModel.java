package com.quarelia.standardviews;

/**
 * The image model a view node paints while it is being rendered: a hosted image view sets itself
 * on its node when it is made and clears itself when it has run (see {@link StandardView#setDataModel}).
 */
public interface NodeDataModel {

	/** Puts the model's pending render jobs first in their queues (TileView does so for the tile under the mouse). */
	void refresh();
}
