package com.quarelia.standardviews;

import javax.swing.JComponent;

/**
 * Blends the styles of the row editor lines of a chart view between two states, with the plain blending of {@link StyleBlender}.
 */
class PopupOwner extends StyleBlender
{
	final AbstractChartView owner;

	/** The popup panel that the owner shows (HideAndCloseListener hides it); null while none is shown. */
	JComponent popupPanel;

	PopupOwner ( AbstractChartView owner )
	{
		this.owner = owner;
	}
}
