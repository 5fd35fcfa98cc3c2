package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.FitResult;
import com.quarelia.util.Task5;

/** Fits a trend for each pair of numeric fields of a {@link ResultDialog}'s table, one fit result per pair. */
class CalculationTask extends Task5<Registry, RuntimeException> {

	final ResultDialog owner;

	CalculationTask(ResultDialog owner) {
		this.owner = owner;
	}

	@Override
	public Registry call() {
		final Registry calculation = new Registry();
		final DataTable2 table = owner.dataSource;
		for (int x = 0; x < table.getFieldCount(); x++) {
			if (!table.isNumericField(x)) continue;
			for (int y = 0; y < table.getFieldCount(); y++) {
				if (y == x || !table.isNumericField(y)) continue;
				calculation.results.add(new FitResult(table, x, y));
			}
		}
		return calculation;
	}
}
