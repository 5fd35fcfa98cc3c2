package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Rectangle;

import com.quarelia.WrappedText;
import com.quarelia.util.ComponentInputTool;
import com.quarelia.util.DrawRegion;

/**
 * The image of a tile ({@link StandardTileRenderer#createTileRenderer}): the hosted image view of the tile's node
 * under the name the renderer gives it.
 */
class TileObjectView extends HostedImageView
{

	TileObjectView(Object primary, Object secondary, ComponentInputTool inputTool, DrawRegion region, Rectangle bounds, Rectangle innerBounds, boolean enabled, Color foreground, Color background, float startRatio, float endRatio, 
			StandardView host, WrappedText text, Color shadeColor, String title, int mode)
	{
		super(primary, secondary, inputTool, region, bounds, innerBounds, enabled, foreground, background, startRatio, endRatio, host, text, shadeColor, title, mode);
	}
}
