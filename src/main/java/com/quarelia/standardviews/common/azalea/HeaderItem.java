package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseSelector;

/**
 * The selector at the head of an {@link AbstractPlotMenu}: it shows the menu's choices of axis side, and picking
 * another one resets the menu's plot for it ({@link AbstractPlotMenu#onReset()}, which reads the pick with
 * {@link AbstractPlotMenu#getSelected()}).
 */
class HeaderItem extends BaseSelector
{
	final AbstractPlotMenu owner;

	HeaderItem(AbstractPlotMenu owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	protected void onUpdate()
	{
		super.onUpdate();
		if (!owner.isUpdating()) {
			owner.onReset();
		}
	}
}
