package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Bean;

public class ViewSettings extends ConfigBase<ViewSettings> implements com.quarelia.NodeVisitor {

	protected ViewSettings() {
		super();

		if(Bean.getRegistryInstance() == null)
			ConfigBase.setSharedValue(ConfigBase.getFallback() + 1);
		
		// set defaults ...
		this.types = ColourByType.values();
		this.enabled = false;
		this.showHeader = true;
		this.showFooter = true;
		this.showBorder = true;
		this.showTitle = true;
		this.showLegend = true;
		this.showToolbar = true;
		this.showStatus = true;
		this.showScrollbars = true;
		this.showGridLines = true;
		this.showRowNumbers = true;
		this.showColumnHeaders = true;
		this.collapsed = false;
		this.expanded = false;
		this.selected = false;
		this.visible = false;
		this.locked = false;
	}

	public ColourByType[] types;

	public boolean enabled;

	public boolean showHeader;
	public boolean showFooter;
	public boolean showBorder;
	public boolean showTitle;
	public boolean showLegend;
	public boolean showToolbar;
	public boolean showStatus;
	
	public boolean showScrollbars;

	public boolean showGridLines;

	public boolean showRowNumbers;

	public boolean showColumnHeaders;

	public boolean collapsed;
	public boolean expanded;

	public boolean selected;

	public boolean visible;

	public boolean locked;

	/**
	 * Gives a new measure of the view the view's measure defaults, and hands it back. These settings hold display
	 * flags only and no measure defaults, so the measure keeps its own.
	 */
	public AzaleaSingleMeasureOptions applyMeasureDefaults(AzaleaSingleMeasureOptions measure) {
		return measure;
	}

	/** Whether the view's items may be sorted by a measure; no setting of these turns it off. */
	public boolean isMeasureSortEnabled() {
		return true;
	}

}
