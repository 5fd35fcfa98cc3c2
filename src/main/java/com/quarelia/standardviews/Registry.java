package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.FitResult;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.ChartModel;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a fit calculation of a {@link ResultDialog} (its fit results, one per pair of fields), and the
 * table slot that the dialog and its renderers and comparators read while they work.
 */
class Registry {

	private static Bean[] flags;

	/** The fit results, in the order they were calculated. */
	final List results = new ArrayList();

	/**
	 * Fits a trend for each ordered pair of distinct numeric fields of the view's table, one fit result per pair; the
	 * task (where given) shows which field is under way.
	 */
	Registry(final ChartModel view, final TaskNode task) {
		final DataTable2 table = view.getDataTable();
		for (int x = 0; x < table.getFieldCount(); x++) {
			if (!table.isNumericField(x)) continue;
			if (task != null) {
				task.setProgressRatio(x, table.getFieldCount(), table.getFieldName(x));
			}
			for (int y = 0; y < table.getFieldCount(); y++) {
				if (y == x || !table.isNumericField(y)) continue;
				results.add(new FitResult(table, x, y));
			}
		}
	}

	static Bean[] getFlags() {
		return flags;
	}

	static void setFlags(final Bean[] table) {
		flags = table;
	}

	static Bean[] getBeans() {
		return flags;
	}
}
