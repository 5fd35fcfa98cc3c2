package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.DataSplitOptions;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

public class SplitRecordLoader extends AbstractReader<SplitValuesOptions>
{
	/**
	 * List of functions, one per output column, that can convert strings to the
	 * appropriate type
	 */
	private ArrayList<FieldValueParser> columnHandlers = new ArrayList<>();

	/**
	 * Maps between input columns and mapping columns
	 */
	private ColumnMapping resolver;

	public SplitRecordLoader(ExecutionContext2 context)
	{
		super(context);
	}

	@Override
	protected ImportResult read(String name, Position2 position, TaskNode process) throws Exception
	{
		if (resolver == null)
		{
			resolver = ColumnMapping.inferColumns(sourceContext.getOptions2(), 0, sourceContext.fields, sourceContext.getClock());
			if (resolver == null)
				return null;
			
			for (FieldMeta column : resolver.outputColumns)
			{
				columnHandlers.add(new FieldValueParser(column, sourceContext.getClock()));
			}
		}
		
		DataTable table = sourceContext.fields.readChunk(0, position);
		if (table == null)
			return null;
		List<List<Object>> rows = new ArrayList<>();
		for (int row = 0; row < table.getColumnCount();row++)
		{
			Errors.resetContext();
			List<Object> data = table.getColumnValues(row);
			rows.add(mapRow(data));
		}
		
		// Don't have anything to work with if no columns
		if (resolver.allColumns.isEmpty())
			return null;
		
		DataTable out = new DataTable(resolver.allColumns, rows);
		return new ImportResult(out);
	}

	private List mapRow(List data)
	{
		SplitValuesOptions options = sourceContext.getOptions2();
		
		// Fetch the value of the input column and split it
		String value = resolver.column.formatValue(data.get(resolver.column.columnIndex), false, sourceContext.getClock());
		List<String> split = splitValue(options, value);
		
		// Parse each split value
		List<Object> outValues = new ArrayList<>(split.size());
		for (int i=0; i<split.size(); i++)
		{
			String subval = split.get(i);
			Object objData = columnHandlers.get(i).parse(subval);
			outValues.add(objData);
		}

		// There may be fewer split values than output columns, so pad up with nulls
		while (outValues.size() < resolver.outputColumns.size())
			outValues.add(null);

		List row = new ArrayList(data);
		row.remove(resolver.column.columnIndex);
		row.addAll(resolver.column.columnIndex, outValues);

		return row;
	}
	
	/**
	 * Splits the value using the requested mode
	 */
	static List<String> splitValue(SplitValuesOptions options, String value)
	{
		if (options.splitBy == SplitBy.SEPARATOR)
		{
			return DataSplitOptions.splitOnSeparator(value, options.separator, options.splitEmptyValues);
		}
		else
		{
			return DataSplitOptions.splitFixedWidth(value, options.getFixedWidthBreakpointsAsInts());
		}
	}

	@Override
	public void release()
	{
		
	}
}
