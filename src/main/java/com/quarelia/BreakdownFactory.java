/*
 * Static factory for Breakdown objects. Callers get either a fixed chart kind, a breakdown on one
 * table column, or a column chosen by filters. forFilters turns a RecordSelection into the set of
 * columns already in use. forCollection then looks for the first column a filter accepts, retries
 * without the in-use exclusions, and finally falls back to column 0 or every-record.
 */
package com.quarelia;

import com.quarelia.util.TypeTokens;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public class BreakdownFactory {

	/**
	 * The Breakdown takes the column's name, and its type becomes HISTOGRAM only when the column
	 * type differs from TypeTokens.DEFAULT_TYPE; otherwise it keeps its constructed default.
	 */
	public static Breakdown forField(DataTable2 table, int fieldIx) {
		Breakdown bkdn = new Breakdown();
		bkdn.field.fieldName = table.fieldNameAt(fieldIx);
		if (table.columnType(fieldIx) != TypeTokens.DEFAULT_TYPE) {
			bkdn.type = ChartType.HISTOGRAM;
		}
		return bkdn;
	}

	public static Breakdown everyRecord() {
		return new Breakdown(ChartType.EVERY_RECORD);
	}

	public static Breakdown subsets() {
		return new Breakdown(ChartType.SUBSETS);
	}

	public static Breakdown measures() {
		return new Breakdown(ChartType.MEASURES);
	}

	public static Breakdown none() {
		return new Breakdown(ChartType.NONE);
	}

	/**
	 * A null recordSelection means no columns are excluded, because forCollection treats a null
	 * set as empty.
	 */
	public static Breakdown forFilters(DataTable2 dataTable, RecordSelection recordSelection, ItemFilter4[] filters) {
		Set<Integer> usedFields = null;
		if (recordSelection != null) {
			usedFields = recordSelection.select(dataTable);
		}
		return forCollection(dataTable, usedFields, filters);
	}

	private static Breakdown forCollection(DataTable2 dataTable, Collection<Integer> usedFields, ItemFilter4[] filters) {
		// When shouldBreak() is true, only column 0 of the first filter entry is tested, even if
		// that entry is null, since both loops exit after one pass.
		boolean singlePass = ChartType.shouldBreak();
		if (usedFields == null) {
			usedFields = Collections.emptyList();
		}
		if (filters != null) {
			for (ItemFilter4 f : filters) {
				if (f != null) {
					for (int j = 0; j < dataTable.getColumnCount(); ++j) {
						Integer jfield = new Integer(j);
						// Columns already in use are skipped, and the first column a non-null
						// filter accepts wins.
						if (!usedFields.contains(jfield) && f.accept(dataTable, j)) {
							return forField(dataTable, j);
						}

						if (singlePass) {
							break;
						}
					}
				}

				if (singlePass) {
					break;
				}
			}
		}
		// With nothing matched, the search repeats with no exclusions, so in-use columns are only
		// a preference; the recursion ends because the second call has an empty list.
		if (!usedFields.isEmpty()) {
			return forCollection(dataTable, Collections.emptyList(), filters);
		}

		// The fallback tests size(), not the column count: a non-empty table breaks down on column
		// 0, and an empty one on every record.
		if (dataTable.size() > 0) {
			return forField(dataTable, 0);
		} else {
			return everyRecord();
		}
	}
}
