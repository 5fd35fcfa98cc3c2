package com.quarelia;

/**
 * The owner of the values of a data view: the secondary view that a data model's primary view
 * ({@link DataView}) stands in (AbstractDataModel.getSecondaryView).
 */
public class DataViewModel extends ValueOwner {

	private static final long serialVersionUID = 1L;

	public DataViewModel(DataTable2 table) {
		super(table);
	}
}
