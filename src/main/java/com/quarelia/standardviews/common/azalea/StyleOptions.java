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

    protected StyleOptions(){}
}
