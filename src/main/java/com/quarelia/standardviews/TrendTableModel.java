package com.quarelia.standardviews;

import com.quarelia.FitResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a table of trends: one fitted trend ({@link FitResult}) between two fields per row, in row order
 * ({@link RSquaredCellRenderer} colours a row's cell by its trend's R squared).
 */
class TrendTableModel {

	/** The trends of the rows. */
	final List<FitResult> trends = new ArrayList<FitResult>();
}
