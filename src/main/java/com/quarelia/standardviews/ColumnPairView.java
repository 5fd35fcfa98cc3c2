/*
 * Adds the overlay's primary and secondary ID columns to the base geographic view, and
 * getColumnNames also lists whichever of the two is non-null, after the base columns.
 */
package com.quarelia.standardviews;

import java.util.Collection;

public abstract class ColumnPairView extends GeoFieldsView {

	protected ColumnPairView(OverlayConfig source) {
		super(source);
	}

	public String getPrimaryField() {
		return source.getOverlayIdCol();
	}

	public String getSecondaryField() {
		return source.getSubOverlayIdCol();
	}

	@Override
	protected void addOptionalColumns(Collection<String> cols) {
		super.addOptionalColumns(cols);
		if (source.getOverlayIdCol() != null) {
			cols.add(source.getOverlayIdCol());
		}
		if (source.getSubOverlayIdCol() != null) {
			cols.add(source.getSubOverlayIdCol());
		}
	}

}
