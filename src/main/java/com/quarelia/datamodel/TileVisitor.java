package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * What an {@link EmptyRecordFilter} removed from the data it read: the number of empty records and
 * the number of empty fields; the records of the pages are added together (EmptyRecordFilter.merge).
 */
public class TileVisitor extends DisplayValue<TaskMarker> {

	final FormatSettings settings;

	final long removedRows;

	final long removedFields;

	public TileVisitor(FormatSettings settings, long removedRows, long removedFields) {
		this.settings = settings;
		this.removedRows = removedRows;
		this.removedFields = removedFields;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		return this.removedRows + " / " + this.removedFields;
	}
}
