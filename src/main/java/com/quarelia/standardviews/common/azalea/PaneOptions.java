/*
 * Pane display flags; every one starts true.
 */
package com.quarelia.standardviews.common.azalea;

public class PaneOptions extends ConfigBase<PaneOptions>
{
	public boolean 
		autoScale=true,
		showCaption=true,
		showHeader=true,
		showFooter=true,
    showBorder=true,
    showTicks=true,
    showNames=true,
    wrapText = true,
    showUnits = true;

	/**
	 * Protected, so only subclasses or this package create instances.
	 */
	protected PaneOptions(){}
}
