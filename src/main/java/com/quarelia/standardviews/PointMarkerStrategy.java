/*
 * Supplies CacheFactory's settings for point geometry: it applies only to columns whose settings
 * are OverlayFillOptions, and gives every column FIXED axis sizing and 0.8 alpha by default.
 */
package com.quarelia.standardviews;

import com.quarelia.GeometryType;

public class PointMarkerStrategy extends CacheFactory {

	public PointMarkerStrategy() {
	}

	@Override
	protected GeometryType getDataType() {
		return GeometryType.POINT;
	}

	@Override
	protected boolean isEnabledFor(DatasetColumnConfig columnSettings) {
		return columnSettings instanceof OverlayFillOptions;
	}

	@Override
	protected AxisSizing defaultMode(DatasetColumnConfig object) {
		return AxisSizing.FIXED;
	}

	@Override
	protected float defaultAlpha(DatasetColumnConfig object) {
		return 0.8f;
	}
	
	

}
