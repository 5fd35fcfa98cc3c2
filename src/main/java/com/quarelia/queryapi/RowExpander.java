/*
 * Expands sorted result rows with extra rows. When differences are enabled it adds a
 * DifferenceMarker row for neighbouring rows whose groupings differ only in the last one, placed
 * between or after them according to differencePosition. When any grouping is summarised it adds a
 * row with AllMarker in its grouping columns at the end of each group, deepest level first.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ValueUtils;
import java.util.ArrayList;

public class RowExpander extends QueryLevel {
	
	public RowExpander(AxisResult executor) {
		super(executor);
	}

	public ArrayList<ArrayList<Object>> expandRows(ArrayList<ArrayList<Object>> ra) throws RestApiException {
		// The size is only an initial capacity; the list grows if more rows are added.
		int len = expandedSize(ra);
		ArrayList<ArrayList<Object>> ra2 = new ArrayList<ArrayList<Object>>(len);
		for (int i = 0; i < ra.size(); i++) {
			int iMinus1 = i - 1, iPlus1 = i + 1;
			ArrayList<Object> previous = iMinus1 >= 0 ? ra.get(iMinus1) : null;
			ArrayList<Object> current = ra.get(i);
			ArrayList<Object> next = iPlus1 < ra.size() ? ra.get(i+1) : null;
			ra2.add(current);
			// For example, with groupingCount 3, current [a, x, 1] and next [a, y, 2] match on 1
			// column; a missing next gives 0.
			int differenceIndex = countMatchingPrefix(current, next);
			if (hasDifferences && (differencePosition == AxisPosition.BETWEEN)) {
				if (next != null)
					if (isLastIndex(differenceIndex))
						ra2.add(mergeRows(current, next));
			} else if (hasDifferences && (differencePosition == AxisPosition.AFTER)) {
				if (previous != null) {
					int previousDifferenceIndex = countMatchingPrefix(previous, current);
					if (isLastIndex(previousDifferenceIndex))
						ra2.add(mergeRows(previous, current));
				}
			}
			if (anySummarised) {
				// add summary rows
				int first = differenceIndex;
				if (next != null)
					first++;
				for (int level = lastIndex; level >= first; level--)
					if (spec.groupings.get(level).summarise)
						ra2.add( blankFrom(current, level) );
			}
		}
		return ra2;
	}

	private ArrayList<Object> blankFrom(ArrayList<Object> current, int level) {
		// A shallow copy, so the values past the grouping columns are shared with the source row.
		ArrayList<Object> row = (ArrayList<Object>) current.clone();
		for (int i = level; i < groupingCount; i++)
			row.set(i, new AllMarker());
		return row;
	}
	
	private boolean isLastIndex(int differenceIndex) {
		return differenceIndex == groupingCount - 1;
	}

	private ArrayList<Object> mergeRows(ArrayList<Object> rowA, ArrayList<Object> rowB) {
		ArrayList<Object> middle = (ArrayList<Object>) rowA.clone();
		// The last column of the whole row, not the last grouping column, is replaced by a marker
		// that holds both rows' values.
		int j = middle.size() - 1;
		middle.set( j, new DifferenceMarker(rowA.get(j), rowB.get(j)) );
		return middle;
	}

	private int expandedSize(ArrayList<ArrayList<Object>> matrix) {
		int rowCount = matrix.size();
		if (hasDifferences)
			rowCount *= 2;
		if (firstSummarised)
			rowCount++;
		else if (anySummarised)
			rowCount += rowCount / 2;
		return rowCount;
	}
	
	private int countMatchingPrefix(ArrayList<Object> before, ArrayList<Object> after) {
		if (after == null)
			return 0;
		int count = 0;
		// Only the first groupingCount columns are compared, so differing values in the columns
		// after them do not break a match.
		for (int i = 0; i < groupingCount; i++) {
			if (!ValueUtils.equalObjects(before.get(i), after.get(i)))
				return count;
			count++;
		}
		return count;
	}

}
