/*
 * An area-only column-pair view that adds the owner's fill options to its column lists and
 * current-dataset check. Each override calls the superclass first and then appends or ORs in what
 * the fill options report.
 */
package com.quarelia.standardviews;

import com.quarelia.GeometryType;

import java.util.Collection;

public class AreaFillSettings extends ColumnPairView {
	
	AreaFillSettings(OverlayConfig owner) {
		super(owner);
	}

	@Override
	protected GeometryType getRequiredType() {
		return GeometryType.AREA;
	}
	
	public OverlayFillOptions getFillOptions() {
		return source.getFillOptions();
	}

	@Override
	public boolean usesCurrentDataset() {
		// The fill options config goes in a one-element array so the shared array-based check can
		// run. That check is reached only when the superclass result is false.
		return super.usesCurrentDataset() || hasCurrentDatasetOption(new DatasetColumnConfig[]{source.fillOptions});
	}

	@Override
	protected void addRequiredColumns(Collection<String> result) {
		super.addRequiredColumns(result);
		result.addAll(getFillOptions().getRequiredColumns());
	}

	@Override
	protected void addOptionalColumns(Collection<String> result) {
		super.addOptionalColumns(result);
		result.addAll(getFillOptions().getOptionalColumns());
	}
	
}
