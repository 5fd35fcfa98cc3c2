/*
 * Feeds the tile model's value to the model's handler, then feeds the overlay's value to the
 * overlay's handler only when hasOverlay is true.
 */
package com.quarelia.standardviews;

import com.quarelia.util.BaseTask3;

class TileRefreshTask extends BaseTask3
{
	final TileView tileView;
	TileRefreshTask(TileView owner)
	{
		tileView = owner;
	}

	@Override
	public void run()
	{
		tileView.model.handler.accept(tileView.model.value);
		if (tileView.hasOverlay())
		{
			tileView.overlay.handler.accept(tileView.overlay.value);
		}
	}
}
