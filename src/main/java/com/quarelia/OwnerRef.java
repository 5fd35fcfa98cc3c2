package com.quarelia;

/** The owner that a field reference is resolved for: a value owner with the table that holds its values. */
public class OwnerRef extends ValueOwner {

	private static final long serialVersionUID = 1L;

	public OwnerRef(DataTable2 table) {
		super(table);
	}
}
