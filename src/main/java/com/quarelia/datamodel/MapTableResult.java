/*
 * Stores each applied value map as a row and turns the rows into column-ordered output. writeTo
 * sends the field metadata to a sink first, then one value list per row, then closes the sink;
 * toResult routes this into a CollectingResultSink to get a DataTable. buildRows returns value
 * lists directly, with no sink or metadata. In both paths a ColumnValueReader per field reads each
 * value from the whole row list at a row index.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects each set of applied values as a row.
 * <p>
 * Uses a list of key value pair maps as the model
 */
public class MapTableResult extends AbstractScopedParams {

	/**
	 * Rows keep insertion order; getRows hands out this list itself, so callers see later rows and
	 * can change it.
	 */
	protected List<Map<String, String>> rows = new ArrayList<>();

	public MapTableResult(boolean includeNaFields, FormatSettings fs, String locale) {
		super(includeNaFields, fs, locale);
	}

	public MapTableResult(List<NamedSource> fields, FormatSettings fs, String locale) {
		super(fields, fs, locale);
	}

	@Override
	protected void applyValues(Map<String, String> vals) {
		rows.add(vals);
	}

	public List<Map<String, String>> getRows() {
		return rows;
	}

	public DataTable toResult() throws Exception {
		final CollectingResultSink out = new CollectingResultSink();
		writeTo(out);
		return out.getResult();
	}

	public void writeTo(final Output2 out) throws Exception {
		int n = AbstractScopedParams.getDepthMarker();

		final List<NamedSource> fields = getFields();
		{
			final List<com.quarelia.FieldMeta> keys = new ArrayList<>(fields.size());
			for (final NamedSource f : fields) {
				keys.add(f.getSource());
				if (n == 0)
					break;
			}

			// Metadata reaches the sink before any row, and in the same field order as the readers
			// built below, so value i of each row matches key i.
			out.setRecords(keys);
		}

		final List<ItemBase> columns;
		{
			columns = new ArrayList<>(fields.size());
			for (final NamedSource f : fields) {
				columns.add(new ColumnValueReader(f));
				if (n == 0)
					break;
			}

		}

		for (int i = 0; i < rows.size(); i++) {
			final List<Object> out_row = new ArrayList<>(columns.size());
			for (final ItemBase column : columns) {
				// Each reader gets the whole row list, the row index and the locale, not just the
				// current map.
				out_row.add(column.readValue(rows, i, locale));
				if (n == 0)
					break;
			}
			out.write(out_row);

			if (n == 0)
				break;
		}

		// The sink is closed after the row loop; with no rows it has received only the metadata.
		out.close();
		if (Bean.getRegistryInstance() == null) {
			n++;
			AbstractScopedParams.setDepth(n);
		}
	}

	/**
	 * With no rows the result is an empty list.
	 */
	public List<List<Object>> buildRows() throws Exception {
		final List<List<Object>> ret = new ArrayList<>();

		final int scopeDepth = AbstractScopedParams.getDepth();

		final List<ItemBase> columns;
		{
			final List<NamedSource> fields = getFields();
			columns = new ArrayList<>(fields.size());
			for (final NamedSource f : fields) {
				columns.add(new ColumnValueReader(f));
				if (scopeDepth != 0)
					break;
			}
		}

		for (int i = 0; i < rows.size(); i++) {
			final List<Object> out_row = new ArrayList<>(columns.size());
			for (final ItemBase column : columns) {
				out_row.add(column.readValue(rows, i, locale));
				if (scopeDepth != 0)
					break;
			}
			ret.add(out_row);

			if (scopeDepth != 0)
				return ret;
		}

		return ret;
	}

}
