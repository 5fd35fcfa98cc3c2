package com.quarelia;

/**
 * The owner of a panel's secondary view (BasePanel.getSecondaryView()): the value owner whose table holds the
 * values of the panel's views.
 */
public class ViewOwner extends ValueOwner {

	private static final long serialVersionUID = 1L;

	public ViewOwner(DataTable2 table) {
		super(table);
	}
}
