package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * The order in which the pivot block ({@link SyncTask}) reads its input: by the fields that are neither the header
 * field nor a value field, so that the rows that make one output row come one after another ({@link RowWriter2}); the
 * last column, the record id that {@link RecordIdBlock} adds, is not a key.
 */
public class PivotReader implements RowComparatorFactory {

	private static int id;

	private final PivotOptions options;

	private final FormatSettings settings;

	public PivotReader(PivotOptions options, FormatSettings settings) {
		this.options = options;
		this.settings = settings;
	}

	public static int nextId() {
		return id;
	}

	public static void setId(int next) {
		id = next;
	}

	@Override
	public Comparator<List> createComparator(List<FormattedColumn> columns) {
		List<SortCriteria> criteria = new ArrayList<>();
		for (FormattedColumn column : keyColumns(options, columns.subList(0, columns.size() - 1), settings)) {
			criteria.add(new SortCriteria(column.getName(), true, true));
		}
		return new CriteriaComparatorFactory(criteria).createComparator(columns);
	}

	/** The columns of the input that are neither the header field nor a value field, in their order. */
	static List<FormattedColumn> keyColumns(PivotOptions options, List<FormattedColumn> columns, FormatSettings settings) {
		TreeSet<String> pivoted = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		pivoted.add(options.headerFieldChoice.resolveValue(columns, true, settings));
		pivoted.addAll(options.valueFieldChoice.resolveFields(columns, true, settings));
		List<FormattedColumn> keys = new ArrayList<>();
		for (FormattedColumn column : columns) {
			if (!pivoted.contains(column.getName())) {
				keys.add(column);
			}
		}
		return keys;
	}
}
