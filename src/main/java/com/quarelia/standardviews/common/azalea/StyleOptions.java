/*
 * Style flags in two groups: what gets drawn, mostly on but with reversed, dashed, bold, stacked
 * and hidden off; and which controls the style panel shows.
 */
package com.quarelia.standardviews.common.azalea;

public class StyleOptions extends ConfigBase<StyleOptions>
{
	public boolean 
		showAxes=true,
		showMarkers=true,
		showFills=true, 
		showLines=true,
		showLabels=true,
		reversed=false,
    showTitle=true,
    showLegend=true,
    enabled=true,
    smooth=true,
    dashed=false,
    bold=false,
    showGrid=true,
    stacked=false,
    hidden=false;

	/** Which controls the style panel offers; all on. */
	public boolean
		active=true,
		mouseOver=true,
		origin=true,
		markers=true,
		lines=true,
		paneGrid=true,
		tileGrid=true,
		tooltips=true,
		values=true,
		raisedOutlines=true,
		darken=true,
		smoothing=true,
		headers=true,
		paneAlign=true;

    /**
     * Protected, so only subclasses or classes in this package can create one.
     */
    protected StyleOptions(){}
}
