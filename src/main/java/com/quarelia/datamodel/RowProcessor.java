package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.BinaryTokenSpec;
import com.quarelia.dm.DoubleSampleField;

/**
 * Reads one input page by page into a model's fields ({@link RowRepeatingReader}): the named fields of the data types
 * given, one config node each (made from the first page, as {@link com.quarelia.dm.QueryResult} makes them; text
 * fields as categories), and each page as a table and as a {@link ColumnSet2} over those nodes. Under
 * {@link MissingValueBehaviour#REMOVE} a row with a missing value (as the mode says) is left out of the table.
 * Past the last page both are null.
 */
public class RowProcessor {

	private final ColumnConfig mode;
	private final Reader2<?> reader;
	private final List<String> names;
	private final MissingValueBehaviour policy;
	private final Job2<ConfigNode> fields;
	private final Job2<ConfigNode> spec;
	private Position2 position;
	private DataTable table;
	private ColumnSet2 columns;

	public RowProcessor(ColumnConfig mode, DataType2[] types, Reader2<?> reader, Grid grid, List<String> names,
			MissingValueBehaviour policy) throws Exception {
		this.mode = mode;
		this.reader = reader;
		this.names = names;
		this.policy = policy;
		this.position = Position2.atOrigin(grid);
		DataTable page = reader.read(position);
		this.fields = new Job2<>();
		if (page != null) {
			page.selectRows(names, types).stream()
					.sorted((FormattedColumn o1, FormattedColumn o2) -> Integer.compare(o1.columnIndex, o2.columnIndex))
					.forEach(column -> fields.add(createNode(column, fields)));
		}
		this.spec = fields.copy();
		load(page);
	}

	private ConfigNode createNode(FormattedColumn column, Job2<ConfigNode> list) {
		switch (column.getDataType()) {
		case LONG:
			return new LongColumn(column, list.size(), list.getContext());
		case DOUBLE:
			return new DoubleSampleField(column, list.size(), list.getContext());
		case DATE:
			return new LongRange(column, list.size(), list.getContext());
		default:
			return new BinaryTokenSpec(column, list.size(), list.getContext());
		}
	}

	private void load(DataTable page) throws Exception {
		if (page == null || page.getColumnCount() == 0) {
			table = null;
			columns = null;
			return;
		}
		DataTable selected = page.selectColumns(names);
		if (policy == MissingValueBehaviour.REMOVE) {
			FilteredTable kept = new FilteredTable(selected, mode);
			List<List> rows = new ArrayList<>();
			for (int i : kept.getSelectedIndices()) {
				rows.add(selected.getColumnValues(i));
			}
			selected = new DataTable(selected.getColumns(), rows);
		}
		table = selected;
		columns = new ColumnSet2(table, fields);
	}

	/** Reads the next page. */
	public void advance() throws Exception {
		position = position.next();
		load(reader.read(position));
	}

	/** The current page over the fields, or null past the last page. */
	public ColumnSet2 getColumns() {
		return columns;
	}

	/** The current page's rows of the named fields, or null past the last page. */
	public DataTable getTable() {
		return table;
	}

	/** The fields as they were made from the first page. */
	public List<ConfigNode> getCount() {
		return spec;
	}

	/** The fields that the pages were read over. */
	public List<ConfigNode> getSecondary() {
		return fields;
	}
}
