/*
 * Reads a chunk and keeps only one side of a column filter: the accepted columns when the entry
 * name equals the default preview entry's name, the rejected columns otherwise. The filter is
 * built once from the first chunk read and then reused, so every later chunk uses the same column
 * indices and metadata.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnSelectLoader extends AbstractReader<FieldFilterOptions>
{
	private ColumnFilter3 cache = null;

	public ColumnSelectLoader(ExecutionContext2<FieldFilterOptions> context)
	{
		super(context);

	}
	
	@Override
	protected ImportResult read(String name, Position2 position, TaskNode process) throws Exception
	{
		DataTable table = sourceContext.fields.readChunk(0, position);
		if (table == null)
			return null;

		// The filter is created only from the first non-null chunk. Options read here are not read
		// again by this instance.
		if (cache == null)
		{
			FieldFilterOptions recordOptions = sourceContext.getOptions2();
			FormatSettings clock = sourceContext.getClock();
			FieldChoiceRules matcher = recordOptions.createFilter();
			cache = new ColumnFilter3(table.getRows(), matcher, clock);
		}

		boolean accepted = ValueUtils.equalObjects(name, PreviewFactory.getDefaultEntry().name);

		// Get the list to pick the root data
		List<FormattedColumn> rootCols = accepted ? cache.accepted : cache.rejected;
		
		// Check we have columns to read
		if (rootCols.size() == 0)
			return null;

		// Map the data structure to match the column definitions
		List<List<Object>> rows = new ArrayList<>(table.getColumnCount());
		for (int row = 0; row < table.getColumnCount();row++)
		{
			List<Object> data = table.getColumnValues(row);
			List<Object> outData = new ArrayList<>();
			for (FormattedColumn fmt : rootCols)
			{
				// fmt.columnIndex indexes the input row, so output values follow the order of
				// rootCols, which matches the metadata list chosen below; for example, indices 3
				// and 0 turn [a,b,c,d] into [d,a].
				outData.add(data.get(fmt.columnIndex));
			}
			rows.add(outData);
		}

		List<FieldMeta> columns = accepted ? cache.acceptedColumns : cache.rejectedColumns;
		DataTable out = new DataTable(columns, rows);
		return new ImportResult(out);
	}

	@Override
	public void release()
	{
		
	}
}
