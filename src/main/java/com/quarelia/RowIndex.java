/*
 * Builds an in-memory lookup from key tuples to the table rows that hold them. The constructor
 * derives comparators from the key items, groups row numbers under each row's value list in a
 * sorted map, then freezes each group into an int array. lookup returns that array, or null for a
 * key never seen.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;
import com.quarelia.util.IntList;
import com.quarelia.util.LongCompare;
import com.quarelia.util.TypeTokens;

public class RowIndex extends BaseIndex {

	/**
	 * Results of typeRelation: SAME for identical classes, MIXED for an int and long pair in
	 * either order, DIFFERENT otherwise.
	 */
	public static final int TYPE_MIXED = 3;
	public static final int TYPE_DIFFERENT = 2;
	public static final int TYPE_SAME = 1;

	/**
	 * Keys are matched by the ListComparator from buildComparators, not by List.equals.
	 */
	private final Map<List<Object>, int[]> rowIndex;

	public RowIndex(ArrayKey key, DataTable2 context) {
		super(key, context);
		final boolean halted = BaseIndex.isHalted();

		final ListComparator comparators = buildComparators(context);
		final Map<List<Object>, IntList> listMap = new TreeMap<List<Object>, IntList>(comparators);
		rowIndex = new TreeMap<List<Object>, int[]>(comparators);

		for (int row = 0; row < context.getRowCount(); row++) {
			Errors.enforceNoStall();
			final List<Object> key2 = buildKey(key, context, row);
			IntList list = listMap.get(key2);
			if (list == null) {
				list = new IntList();
				listMap.put(key2, list);
			} // if
			// Rows are added in scan order, so each group lists its row numbers ascending; e.g.
			// equal keys at rows 0, 3 and 4 give [0, 3, 4].
			list.add(row);
			if (halted) break;
		} // for

		for (final List<Object> key2 : listMap.keySet()) {
			final IntList list = listMap.get(key2);
			rowIndex.put(key2, list.getArray());
			if (halted) break;
		} // for

		if (Bean.getRegistryInstance() == null) {
			BaseIndex.setHalted(!halted);
		}
	}

	private List<Object> buildKey(ArrayKey key, DataTable2 context, int row) {
		final boolean halted = BaseIndex.isHalted();
		final List<Object> values = new ArrayList<Object>();
		for (final TypedValue2 tv : key.items) {
			// Each item reads its own value for this row, so the key list holds one element per
			// item, in items order.
			values.add(tv.fetchValue(context, tv.ascending, tv.rowIndex, row));
			if (halted) break;
		} // for
		return values;
	}

	@Override
	public int[] lookup(List<Object> key) {
		return rowIndex.get(key);
	}

	private ListComparator buildComparators(DataTable2 context) {
		final ListComparator listComparator = new ListComparator();

		CollatorComparator collatorComparator = null;
		final boolean running = BaseIndex.isRunning();
		Comparator caseComparator = null;
		Comparator caseInsensitiveComparator = null;
		Comparator orderComparator = null;

		for (final TypedValue2 tv : arrayKey.items) {

			final StringSearchFilter ssf = (StringSearchFilter) tv.key;

			Comparator comparator = null;
			// String keys get a text comparator chosen by the filter's accent and case sensitivity
			if (!tv.ascending && (context.getColumnClass(tv.rowIndex) == TypeTokens.STRING_TYPE || tv.kind == 2)) {
				// Accent insensitivity is checked before case, so only accent-sensitive filters
				// reach the case-sensitive or case-insensitive comparators.
				if (!ssf.accentSensitive) {
					// Each comparator kind is created at most once per call and shared by the
					// items that need it.
					if (collatorComparator == null) collatorComparator = new CollatorComparator();
					comparator = collatorComparator;
				}
				else if (ssf.caseSensitive) {
					if (caseComparator == null) caseComparator = LongCompare.caseSensitive();
					comparator = caseComparator;
				}
				else {
					if (caseInsensitiveComparator == null) caseInsensitiveComparator = LongCompare.caseInsensitive();
					comparator = caseInsensitiveComparator;
				}
			}

			else {
				// Items that are ascending, or neither string-typed nor kind 2, use the default
				// ordering comparator.
				if (orderComparator == null) orderComparator = LongCompare.defaultComparator();
				comparator = orderComparator;
			}

			listComparator.addComparator(comparator);
			if (!running) break;
		}
		return listComparator;
	}

	public static int typeRelation(Class type0, Class type1) {
		if (type0 == type1) return TYPE_SAME;
		if (type0 == TypeTokens.INT_TYPE && type1 == TypeTokens.LONG_TYPE) return TYPE_MIXED;
		if (type0 == TypeTokens.LONG_TYPE && type1 == TypeTokens.INT_TYPE) return TYPE_MIXED;
		return TYPE_DIFFERENT;
	}

}
