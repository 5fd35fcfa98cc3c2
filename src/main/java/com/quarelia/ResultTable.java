package com.quarelia;

import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * A table built row by row from the results of a query (BigQueryLoader): its columns are added first, then its rows;
 * {@link #search(FieldValue)} gives the table made of them.
 */
public class ResultTable extends SearchEngine<SearchItem> {

	private final List<String> names = new ArrayList<String>();

	private final List<Class<?>> types = new ArrayList<Class<?>>();

	private final List<List<Object>> columns = new ArrayList<List<Object>>();

	public ResultTable(FormatSettings settings) {
		super(settings);
	}

	public void addColumn(String name, Class<?> type) {
		names.add(name);
		types.add(type);
		columns.add(new ArrayList<Object>());
	}

	/** Adds a row: its values in the order of the columns. */
	public void setRow(List<Object> row) {
		for (int i = 0; i < columns.size(); i++) {
			columns.get(i).add(i < row.size() ? row.get(i) : null);
		}
		count++;
	}

	@Override
	protected DataTable doSearch(List<SearchItem> oldItems, int oldCount, FieldValue searchValue, FormatSettings provider, boolean showWarning) {
		return new DataTable(names.toArray(new String[0]), types.toArray(new Class<?>[0]), columns.toArray(), count, provider);
	}
}
