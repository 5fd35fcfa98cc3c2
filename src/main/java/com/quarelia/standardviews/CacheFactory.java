/*
 * Fills an OverlayConfig for overlay data. Columns come from ViewConfigurator. Style options are
 * taken from the old config when there is one, or else given the subclass defaults. configure
 * calls configureOptions, which sends each option object through configureStyle or configureMode.
 * Subclasses supply the data type and may override the default hooks. A static disabled flag,
 * shared by all factories, is read through isActive.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.GeometryType;

public abstract class CacheFactory {

	protected abstract GeometryType getDataType();
	
	public void configure(DataTable2 otherData, DataTable2 ds,
			OverlayConfig config, OverlayConfig oldConfig, boolean overlaysHaveSubId,boolean hasData) {
		final boolean active = isActive();
		
		if (hasData) {
			config.dataType = getDataType();
			config.overlayIdCol = ViewConfigurator
					.getOverlayIdColumn(otherData);
			config.subOverlayIdCol = ViewConfigurator
					.getSubOverlayIdColumn(otherData);
			config.xCol = ViewConfigurator.getXColumn(overlaysHaveSubId,otherData);
			config.yCol = ViewConfigurator.getYColumn(overlaysHaveSubId,otherData);
		}
		// This runs even when hasData is false, and the join column then takes whatever
		// overlayIdCol the config already held.
		config.joinOverlayCol = config.overlayIdCol;
		config.joinCurrentCol = ViewConfigurator
				.getJoinColumn(ds);
		config.filterOnJoin = true;
		config.enabled = true;

		// plain overlay mode
		config.labelled = oldConfig != null && oldConfig.labelled;

		// styles
		configureOptions(config, oldConfig);
		
		if(com.quarelia.bean.Bean.current() == null)
			setDisabled(!active);
	}

	protected void configureOptions(OverlayConfig config, OverlayConfig oldConfig) {
		final boolean active = isActive();
		// With an old config, the option fields are replaced by copy() results of its options.
		// hasConfig is then true, so their alpha, mode and enabled values are kept.
		if (oldConfig != null) {
			config.fillOptions =	 (OverlayFillOptions)	oldConfig.fillOptions.copy();
			config.outlineOptions =	(OverlayOutlineOptions)	oldConfig.outlineOptions.copy();
			config.shapeOptions =	(OverlayShapeOptions)	oldConfig.shapeOptions.copy();
		}
		configureStyle(config.fillOptions, config, oldConfig != null);
		configureStyle(config.outlineOptions, config, oldConfig != null);
		configureMode(config.shapeOptions, config, oldConfig != null);

		if(active)
			com.quarelia.bean.Bean.setArgs(new String[3]);
	}
	
	protected final void configureStyle(final ColouredRangeItem style, OverlayConfig config, boolean hasConfig) {
		if(!hasConfig)
			style.alpha = defaultAlpha(style);
		configureMode(style, config, hasConfig);
	}
	protected final void configureMode(final DatasetColumnConfig style, OverlayConfig config, boolean hasConfig) {
		if(!hasConfig) {
			style.mode = defaultMode(style);
			style.enabled = isEnabledFor(style);
		}
		
		// CURRENT_DATASET is mapped to OVERLAY_DATASET, and the current-dataset column and
		// function are cleared. Every style therefore reads from overlayIdCol.
		if (style.mode == AxisSizing.CURRENT_DATASET)
			style.mode = AxisSizing.OVERLAY_DATASET;
		style.overlayDsCol = config.overlayIdCol;
		style.currentDsCol = null;
		style.currentDsFunction = null;
	}
	
	protected boolean isEnabledFor(final DatasetColumnConfig style) {
		return true;
	}

	protected AxisSizing defaultMode(final DatasetColumnConfig style) {
		return AxisSizing.OVERLAY_DATASET;
	}

	protected float defaultAlpha(final DatasetColumnConfig style) {
		return 1.0f;
	}
	
    /**
     * The flag starts false, so isActive() is true when the static block below runs, and that
     * block sets the flag to true at class load.
     */
    private static boolean disabled;
    
    static{
    	if(isActive())
    		setDisabled(true);
    }

	
	public static void setDisabled(boolean disable){
		disabled = disable;
	}
	
	public static boolean isDisabled() {
		return disabled;
	}
	
	public static boolean isActive() {
		return !isDisabled();
	}

}
