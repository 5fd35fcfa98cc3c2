package com.quarelia.standardviews;

/**
 * An entry of a {@link SelectionModel}: a series of the group, by name, with the index of its item in the
 * data set and the row and column where it is shown.
 */
public class SelectionEntry extends NamedItem {

	/** the series that the entry selects; null where the model found none of that name */
	public final Series series;

	/** the index of the entry's item in the data set */
	public final int dataIndex;

	public SelectionEntry(final SelectionModel set, final Series series, final String name, final int dataIndex,
			final int row, final int column) {
		super(set, name, dataIndex, row, column);
		this.series = series;
		this.dataIndex = dataIndex;
	}

	/**
	 * How the entry stands for selection (SelectionModel.normalizeSelection): above 0 where it has no series
	 * to select (look on), below 0 where its item lies outside the data set (take the entry before it), 0
	 * where it can be selected.
	 */
	public int getStatus() {
		if (series == null)
			return 1;
		if (dataIndex < 0)
			return -1;
		return 0;
	}
}
