package com.quarelia;

/**
 * The secondary view of a panel: the settings view that goes with its primary view, owning the values of the
 * panel's views in its table.
 */
public class SecondaryView extends ViewOwner {

	private static final long serialVersionUID = 1L;

	public SecondaryView(DataTable2 table) {
		super(table);
	}
}
