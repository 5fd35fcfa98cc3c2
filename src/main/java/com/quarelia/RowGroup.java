package com.quarelia;

import java.util.Collections;
import java.util.List;

/**
 * A group of the rows of a table that hold the same values (ConcatenateValues joins the values of a group's rows):
 * the indexes of its rows, in their order.
 */
public class RowGroup {

	private final List<Integer> rows;

	public RowGroup(List<Integer> rows) {
		this.rows = Collections.unmodifiableList(rows);
	}

	/** The number of rows in the group. */
	public int getCount() {
		return rows.size();
	}

	/** The indexes of the group's rows. */
	public List<Integer> getCounts() {
		return rows;
	}
}
