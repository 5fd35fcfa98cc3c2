package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the records of a data set ({@link QueryDataset#fetchPage}): a value list for each record, each as wide
 * as the data set has fields.
 */
public final class RecordBlock {

	private final List<ArrayList<Object>> records;

	private final int width;

	private RecordBlock(List<ArrayList<Object>> records, int width) {
		this.records = records;
		this.width = width;
	}

	public static RecordBlock create(List<ArrayList<Object>> records, int width) {
		return new RecordBlock(records, width);
	}

	/** The value lists of the page, a list for each record. */
	public List<ArrayList<Object>> getRecords() {
		return records;
	}

	/** The number of fields of each record. */
	public int getWidth() {
		return width;
	}
}
