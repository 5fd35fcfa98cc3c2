package com.quarelia.standardviews;

import com.quarelia.DataTable2;

/**
 * Gives the table an overlay layer is drawn from: the overlay data set, where its fields hold for it against the
 * current table.
 */
public class OverlayTableBuilder {
	private final DataTable2 current;
	private final DataTable2 dataset;
	private final GeoFieldsView fields;
	private DataTable2 result;

	public OverlayTableBuilder(DataTable2 current, DataTable2 dataset, GeoFieldsView fields) {
		this.current = current;
		this.dataset = dataset;
		this.fields = fields;
	}

	public void build() {
		result = fields.tryValidate(current, dataset) ? dataset : null;
	}

	public DataTable2 getResult() {
		return result;
	}
}
