package com.quarelia.pub;

import com.quarelia.ChartLayout;
import com.quarelia.DataTable2;

/**
 * The checks that a view makes when it is attached to its data (ItemDetailsView.attach).
 */
public final class ViewChecks {

	private ViewChecks() {
	}

	/**
	 * A view is attached to a table, and where its layout is required, to a layout too.
	 * @throws NullPointerException where one of them is missing
	 */
	public static void check(DataTable2 table, ChartLayout layout, boolean layoutRequired) {
		if (table == null) {
			throw new NullPointerException("table");
		}
		if (layoutRequired && layout == null) {
			throw new NullPointerException("layout");
		}
	}
}
