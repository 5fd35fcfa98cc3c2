package com.quarelia.standardviews;

/**
 * A part of a {@link StandardViewPanel2} that works for the panel that owns it.
 */
public abstract class PanelComponent
{
	protected final StandardViewPanel2 owner;

	protected PanelComponent ( StandardViewPanel2 owner )
	{
		this.owner = owner;
	}
}
