/*
 * Receives tile events: a tile changing, being selected or being deselected, each with its
 * TileEvent.
 */
package com.quarelia.standardviews;

import java.util.EventListener;

public interface TileListener extends EventListener {

	void onTileChanged(TileEvent source);

	void onTileSelected(TileEvent source);

	void onTileDeselected(TileEvent source);
}
