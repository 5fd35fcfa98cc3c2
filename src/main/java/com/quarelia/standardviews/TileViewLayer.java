/*
 * Input-tool layer that caches a TileNode graphic for its TileView, starts disabled and records an
 * optional overlay view. Setting or clearing the overlay calls clear() and stores the overlay that
 * createImage passes, with the previous image, to each TileNode it builds. Image changes refresh
 * BoundsChangeListener, and refreshLayer runs a GraphicsPaintTask asynchronously on the current
 * layer's root.
 */
package com.quarelia.standardviews;

import com.quarelia.util.Canvas;
import com.quarelia.util.ComponentInputTool;

import java.awt.Rectangle;

/**
 * The cached graphic for a {@link TileView}, rebuilt as required.
 */
public class TileViewLayer extends ComponentInputTool
{
	public TileViewLayer(TileView tileView, final String title)
	{
		super(tileView, title);
		this.tileView = tileView;
		setEnabled(false);
	}
	
	final TileView tileView;
	
	public TileNode getTileLayer()
	{
		// The cast holds because createImage only ever returns a TileNode.
		return (TileNode) getImage();
	}
	
	public void clearOverlay()
	{
		clear();
		selectedOverlay = null;
	}
	
	public void setOverlay(StandardView otherView)
	{
		clear();
		selectedOverlay = otherView;
	}
	
	private StandardView selectedOverlay = null;
	
	@Override
	protected Canvas createImage(Rectangle bounds, Canvas oldImage, boolean inPrint)
	{
		return new TileNode(tileView, selectedOverlay, this, bounds, (TileNode) oldImage, true);
	}

	protected void onImageChanged(Canvas image)
	{
		BoundsChangeListener.refresh();
	}
	
	public void refreshLayer(boolean clear_hover_node)
	{
		final TileNode layer = getTileLayer();
		layer.root.runAsync(new GraphicsPaintTask(this, layer, clear_hover_node));
	}
}
