/*
 * Image view that registers itself as its host StandardView's data model while it is active. The
 * constructor attaches it to the host, and execute clears the host's model after the base
 * behaviour has run. Refresh detaches the view, and blending is always turned off.
 */
package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Rectangle;

import com.quarelia.WrappedText;
import com.quarelia.util.ComponentInputTool;
import com.quarelia.util.DrawRegion;
import com.quarelia.util.ScaledImageView;

class HostedImageView extends ScaledImageView implements NodeDataModel
{

	HostedImageView(Object primary, Object secondary, ComponentInputTool inputTool, DrawRegion region, Rectangle bounds, Rectangle innerBounds, boolean enabled, Color foreground, Color background, float startRatio, float endRatio, 
			StandardView host, WrappedText text, Color shadeColor, String title, int mode)
	{
		super(primary, secondary, inputTool, region, bounds, innerBounds, enabled, foreground, background, startRatio, endRatio, title, mode, false, text);
		this.host = host;
		host.setDataModel(this);
		setShadeColors(shadeColor, null);
	}

	@Override
	public void execute()
	{
		super.execute();
		// Cleared after the base execute has run, so the host no longer refers to this view once
		// it has finished.
		host.setDataModel((HostedImageView)null);
	}

	@Override
	public void refresh()
	{
		detach();
	}

	@Override
	protected boolean isBlendEnabled()
	{
		return false;
	}

	private final StandardView host;
}
