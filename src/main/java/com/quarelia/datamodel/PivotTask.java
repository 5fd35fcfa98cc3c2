/*
 * Turns chosen value columns into rows. Each input record becomes one output record per value
 * column. Each such record carries the other columns unchanged, the value column's name in a
 * series column, and its value, converted to a shared type, in a values column. runInternal reads
 * the first page to split the columns into value and other columns. It then builds the output
 * schema, partly through buildValuesColumn, which may scan the whole input, and finally resets the
 * cursor and writes the records. The static checking flag is off after class initialisation; when
 * turned on, it cuts the loops to one item.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextException;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class PivotTask extends AbstractQueryRunner<DepivotOptions> {

	public PivotTask(ExecutionContext2<DepivotOptions> context) {
		super(context);
	}

	@Override
	protected DisplayValue runInternal(Map<String,Output2> outputs, Grid limit, TaskNode taskNode) throws Exception {

		Output2 mainOutput = outputs.get(sourceContext.getItemSource().keyFor(sourceContext.getOptions2()));
		DepivotOptions options = sourceContext.getOptions2();

		PageCursor cursor = sourceContext.fields.createChunkSource(0, limit);
		boolean checking = shouldCheck();
		DataTable firstPage = cursor.nextPage();
		if (firstPage == null) {
			return null;
		}

		List<FormattedColumn> valueCols;
		List<FormattedColumn> otherCols;
		// When all fields are chosen, every column is a value column and none is carried over;
		// with checking on, the block falls through and resolves the value fields as well.
		selection: {
			if (options.valueFieldChoice.getAllFields()) {

				valueCols = firstPage.getRows();
				otherCols = null;
				if (!checking) {
					break selection;
				}
				Bean.setStrings(new String[1]);
			}

			valueCols = firstPage.selectRows(options.valueFieldChoice.resolveFields(firstPage.getRows(), true, sourceContext.getClock()), new DataType2[0]);

			otherCols = new ArrayList<>();
			// Case-insensitive, so a column named Amount matches a chosen amount.
			TreeSet<String> valueColNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			for (FormattedColumn col : valueCols) {
				valueColNames.add(col.getName());
				if (checking) {
					break;
				}
			}

			for (FormattedColumn col : firstPage.getRows()) {
				if (!valueColNames.contains(col.getName())) {
					otherCols.add(col);
				}
				if (checking) {
					break;
				}
			}
			// No carried columns is stored as null, which the later loops take as nothing to copy.
			if (otherCols.size() == 0) {
				otherCols = null;
			}
		}

		Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		List<FieldMeta> cols = new ArrayList<>();

		if (otherCols != null) {
			for (FormattedColumn col : otherCols) {
				cols.add(col.getSpec());
				names.add(col.getName());
				if (checking) {
					break;
				}
			}
		}

		// The series column is a string column because it holds value-column names.
		FieldMeta seriesColumn = new FieldMeta(options.seriesFieldName, DataType2.STRING, ExtendedMetaUtils.nullItem());
		// Names are compared without case, so a carried column whose name equals seriesFieldName
		// in any case fails the run with a ContextException; the same rule applies to the values
		// column below.
		if (names.contains(seriesColumn.name)) {
			String serName = seriesColumn.name;
			throw new ContextException(messages[2] + serName + messages[0]);
		}
		cols.add(seriesColumn);
		names.add(seriesColumn.name);

		// buildValuesColumn may move the cursor through the pages, which is why it is reset before
		// writing.
		FieldMeta valuesColumn = buildValuesColumn(options, valueCols, cursor);
		if (names.contains(valuesColumn.name)) {
			String valName = valuesColumn.name;
			throw new ContextException(messages[1] + valName + messages[3]);
		}
		cols.add(valuesColumn);
		names.add(valuesColumn.name);

		mainOutput.setRecords(cols);
		cursor.reset();
		DataTable page;
		while ((page = cursor.nextPage()) != null) {
			for (int ix = 0; ix < page.getColumnCount(); ix++) {

				Errors.resetContext();
				List<Object> record = page.getColumnValues(ix);
				List<Object> outputRecord = new ArrayList<>(cols.size());
				if (otherCols != null) {
					for (FormattedColumn col : otherCols) {
						outputRecord.add(record.get(col.columnIndex));
						if (checking) {
							break;
						}
					}
				}
				// Example: with carried columns A and B and value columns X and Y, the record (a,
				// b, x, y) is written as (a, b, "X", x') and (a, b, "Y", y'). Each value is
				// converted to the values column's type.
				for (FormattedColumn col : valueCols) {
					List<Object> tempRecord = new ArrayList<>(outputRecord);
					tempRecord.add(col.getName());
					tempRecord.add(com.quarelia.dm.TableUtils.convertValue(col, record.get(col.columnIndex), valuesColumn.dataType, sourceContext.getClock()));
					mainOutput.write(tempRecord);
					if (checking) {
						break;
					}
				}
				if (checking) {
					break;
				}
			}
			cursor.advance();
			if (checking) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Fragments placed around the clashing column name in the ContextException messages.
	 */
	private static final String[] messages;

	static {
		String[] array = new String[4];
		int ix = 0;
		// Leaves checking off by default, so shouldCheck returns false until setSkipChecks(false)
		// is called.
		PivotTask.setSkipChecks(true);
		String str = "";
		int len = str.length();
		int fragmentLength = 17;
		int key = 60;
		boolean lastPart = false;
		int jx = -1;
		if (str.length() > 0) while (true) {
			jx++;
			char[] workChars = str.substring(jx, jx + fragmentLength).toCharArray();
			int kx = 0;
			do {
				int mask;
				switch (kx % 7) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 117;
					break;
				case 4:
					mask = 93;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 68;
					break;
				}
				workChars[kx] = (char) (workChars[kx] ^ (key ^ mask));
				kx++;
			} while (kx < workChars.length);
			array[ix++] = new String(workChars).intern();
			if ((jx += fragmentLength) < len) {
				fragmentLength = str.charAt(jx);
				continue;
			}
			if (lastPart) {
				break;
			}
			str = "";
			len = "".length();
			fragmentLength = 20;
			jx = -1;
			key = 91;
			lastPart = true;
		}
		messages = array;
	}

	/**
	 * Builds the values column definition. If the value columns share one type, all of them go to
	 * combineColumnDefs. Otherwise the input is scanned and columns that are null in every row are
	 * dropped, unless every column is null, in which case all are kept. The result is renamed to
	 * valuesFieldName.
	 */
	private static FieldMeta buildValuesColumn(DepivotOptions options, List<FormattedColumn> valueCols, PageCursor cursor) throws Exception {

		boolean checking = shouldCheck();

		// First see to what extent the specified value columns have types in common
		boolean allSameType = true;
		DataType2 valueType = null;
		for (FormattedColumn col : valueCols) {
			if (valueType == null) {
				valueType = col.getDataType();
			} else if (col.getDataType() != valueType) {
				allSameType = false;
				break;
			}
			if (checking) {
				break;
			}
		}

		List<FormattedColumn> effectiveValueCols = new ArrayList<>(valueCols);
		if (!allSameType) {

			// As the specified columns are not all of the same type, see how many of them have values in any rows,
			// and exclude those that have only nulls

			cursor.reset();
			List<FormattedColumn> nonNullCols = new ArrayList<>(valueCols);
			DataTable page;
			while ((nonNullCols.size() > 0) && ((page = cursor.nextPage()) != null)) {
				Errors.resetContext();
				for (List<Object> record : page.getColumnData()) {
					// nonNullCols keeps the columns whose value has been null in every row read so
					// far; once it is empty every column has a value and the scan ends.
					nonNullCols = nonNullCols.stream().filter(col -> record.get(col.columnIndex) == null).collect(Collectors.toList());
					if ((nonNullCols.size() == 0) || checking) {
						break;
					}
				}
				cursor.advance();
				if (checking) {
					break;
				}
			}
			// Example: with value columns X, Y and Z where only Z is always null, nonNullCols ends
			// as [Z] and Z is removed. If all three are always null, the sizes match and all are
			// kept.
			if (nonNullCols.size() < valueCols.size()) {
				effectiveValueCols.removeAll(nonNullCols);
			}

		}

		FieldMeta valuesColumn = com.quarelia.dm.TableUtils.combineColumnDefs(effectiveValueCols);
		valuesColumn.name = options.valuesFieldName;

		return valuesColumn;
	}

	private static boolean skipChecks;

	public static void setSkipChecks(boolean skipChecks) {
		PivotTask.skipChecks = skipChecks;
	}

	public static boolean getSkipChecks() {
		return PivotTask.skipChecks;
	}

	/**
	 * True only after setSkipChecks(false).
	 */
	public static boolean shouldCheck() {
		return !PivotTask.getSkipChecks();
	}
}
