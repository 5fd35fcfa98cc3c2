package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Locales;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the rows of the pivot block ({@link SyncTask}). The rows come ordered by their key fields ({@link
 * PivotReader}); each run of rows with the same key becomes one output row: the key fields, then for each distinct
 * value of the header field ({@link DistinctValueCollector}) and each value field, the value of the row of the run
 * that has that header value. (datamodel.RowWriter is the scoped-parameters writer, so this one is RowWriter2.)
 */
public class RowWriter2 extends AbstractRecordProcessor {

	private final PivotOptions options;

	private final Output2 output;

	private final DistinctValueCollector headerValues;

	private final FormatSettings settings;

	private int headerIndex;

	private int[] keyIndexes;

	private int[] valueIndexes;

	private final Map<Object, Integer> headerPositions = new HashMap<>();

	private List currentKey;

	private Object[] currentCells;

	public RowWriter2(PivotOptions options, Output2 output, DistinctValueCollector headerValues, FormatSettings settings) {
		this.options = options;
		this.output = output;
		this.headerValues = headerValues;
		this.settings = settings;
	}

	@Override
	protected void onRecordsSet(List<FieldMeta> records) throws Exception {
		List<FieldMeta> fields = RecordIdBlock.dropLastColumnDef(records);
		List<FormattedColumn> columns = new DataTable(fields, new ArrayList<List>()).getRows();
		headerIndex = TableOps.findColumn(columns, options.headerFieldChoice.resolveValue(columns, true, settings), true).columnIndex;
		List<FormattedColumn> valueColumns = TableOps.selectColumns(columns, options.valueFieldChoice.resolveFields(columns, true, settings));
		List<FormattedColumn> keyColumns = PivotReader.keyColumns(options, columns, settings);

		List<FieldMeta> outputFields = new ArrayList<>();
		keyIndexes = new int[keyColumns.size()];
		for (int i = 0; i < keyIndexes.length; i++) {
			keyIndexes[i] = keyColumns.get(i).columnIndex;
			outputFields.add(fields.get(keyIndexes[i]));
		}
		valueIndexes = new int[valueColumns.size()];
		for (int i = 0; i < valueIndexes.length; i++) {
			valueIndexes[i] = valueColumns.get(i).columnIndex;
		}
		String prefix = options.valueFieldNamePrefix == null ? "" : options.valueFieldNamePrefix;
		for (Object value : headerValues.getValues()) {
			headerPositions.put(keyOf(value), headerPositions.size());
			for (int v : valueIndexes) {
				FieldMeta field = new FieldMeta(fields.get(v));
				field.name = prefix + (value == null ? "" : value.toString())
						+ (valueIndexes.length > 1 ? "/" + fields.get(v).name : "");
				outputFields.add(field);
			}
		}
		output.setRecords(outputFields);
	}

	@Override
	protected void doWrite(List row) throws Exception {
		List data = RecordIdBlock.dropLastElement(row);
		List key = new ArrayList();
		for (int k : keyIndexes) {
			key.add(data.get(k));
		}
		if (currentCells == null || !ValueUtils.equalObjects(currentKey, key)) {
			flushCache();
			currentKey = key;
			currentCells = new Object[headerPositions.size() * valueIndexes.length];
		}
		Integer position = headerPositions.get(keyOf(data.get(headerIndex)));
		if (position == null) {
			return;
		}
		for (int i = 0; i < valueIndexes.length; i++) {
			currentCells[position * valueIndexes.length + i] = data.get(valueIndexes[i]);
		}
	}

	/** Writes the output row of the run of rows read last, if any. */
	public void flushCache() throws Exception {
		if (currentCells == null) {
			return;
		}
		List out = new ArrayList(currentKey);
		out.addAll(Arrays.asList(currentCells));
		output.write(out);
		currentCells = null;
	}

	@Override
	protected void doClose() throws Exception {
		flushCache();
	}

	/** Header values match as {@link DistinctValueCollector} counts them: text without regard to case. */
	private static Object keyOf(Object value) {
		return value instanceof String ? ((String) value).toLowerCase(Locales.TEXT) : value;
	}
}
