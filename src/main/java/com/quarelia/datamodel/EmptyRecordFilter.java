package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

/**
 * Reads data and filters out rows / columns that are empty
 */
public class EmptyRecordFilter extends AbstractReader<DeleteEmptyDataOptions>
{
	/** Fields to remove from output */
	private BitSet emptyFieldMask = null;
	
	/** Error message used when every field would be removed, decoded when the class loads */
	private static final String blankMessage = decode("", 117);

	protected EmptyRecordFilter(ExecutionContext2<DeleteEmptyDataOptions> context)
	{
		super(context);
	}

	@Override
	protected ImportResult read(String name, Position2 position, TaskNode process) throws Exception
	{
		// Pass 1 - get the mask of empty columns
		findEmptyFields();

		DataTable table = sourceContext.fields.readChunk(0, position);
		if (table == null)
			return null;

		long numFields = table.getColumns().size();
		
		List<FieldMeta> filteredColumns = removeSkippedFields(table.getColumns());

		// Pass 2 - apply the filtering
		List<List<Object>> rows = new ArrayList<>();
		long numRows = 0;
		for (int row = 0; row < table.getColumnCount();row++)
		{
			List<Object> data = table.getColumnValues(row);
			List rowData = nonEmptyRow(data);
			if (rowData != null)
			{
				rows.add(rowData);
			}
			else
				numRows++;
		}

		// Subtract # columns in filtered output from input
		numFields -= filteredColumns.size();

		DataTable out = new DataTable(filteredColumns, rows);
		DisplayValue lastResult = new TileVisitor(sourceContext.getClock(), numRows, numFields);
		return new ImportResult(out, null, lastResult);
	}
	
	
	@Override
	public DisplayValue merge(DisplayValue lastResult, DisplayValue newResult)
	{
		TileVisitor current = (TileVisitor)newResult;
		
		long numFields = current.removedFields;
		long numRows = 0;
		for (DisplayValue val : Arrays.asList(lastResult, newResult))
		{
			TileVisitor next = (TileVisitor)val;
			numRows += next.removedRows;
		}
		return new TileVisitor(sourceContext.getClock(), numRows, numFields);
	}


	private List<FieldMeta> removeSkippedFields(List<FieldMeta> columns) throws Exception
	{
		BitSet bs = findEmptyFields();
		
		// Check if we have any fields to remove
		if (bs == null || bs.cardinality() == 0)
			return columns;
		else if (bs.cardinality() == columns.size())
			throw new ContextException(blankMessage);
		
		// Remove empty fields from column metadata
		List<FieldMeta> filteredColumns = new ArrayList<>();
		for (int i=0; i<columns.size(); i++)
		{
			if (!bs.get(i))
			{
				filteredColumns.add(columns.get(i));
			}
		}
		return filteredColumns;
	}

	/**
	 * Returns non null row if retained, null otherwise
	 */
	private List nonEmptyRow(List data) throws Exception
	{
		// See which fields to remove
		BitSet filterMask = findEmptyFields();

		// Now construct new row with appropriate fields and track whether the values are all null
		List rowData = new ArrayList<>();
		boolean empty = true;
		for (int i=0; i<data.size(); i++)
		{
			if (filterMask != null && filterMask.get(i))
			{
				continue;
			}
			Object obj = data.get(i);
			rowData.add(obj);
			if (obj != null)
				empty = false;
		}
		
		// If empty record and flag set, remove the record
		if (sourceContext.getOptions2().deleteEmptyRecords && empty)
		{
			return null;
		}
		return rowData;
	}

	private BitSet findEmptyFields()  throws Exception
	{
		// If fields have already been identified for removal or option not set,
		// skip looking for empty fields
		if (emptyFieldMask != null || !sourceContext.getOptions2().deleteEmptyFields)
			return emptyFieldMask;
		
		final PageCursor pager = sourceContext.fields.createChunkSource(0, Grid.DEFAULT);
		while (pager.nextPage() != null)
		{
			DataTable table = pager.nextPage();

			// Weed out empty fields
			if (emptyFieldMask == null)
			{
				int numCols = table.getColumns().size();
				emptyFieldMask = new BitSet(numCols);
				
				// These flags track whether the field is null
				emptyFieldMask.set(0, numCols);
			}

			// Weed out fields that contain data
			for (int row = 0; row < table.getColumnCount();row++)
			{
				List<Object> data = table.getColumnValues(row);

				// Clear all fields that contain data
				int idx = emptyFieldMask.nextSetBit(0);
				while (idx != -1)
				{
					// If data encountered, remove field from mask
					Object obj = data.get(idx);
					if (obj != null)
						emptyFieldMask.clear(idx);

					idx = emptyFieldMask.nextSetBit(idx+1);
				}
			}
			
			pager.advance();
		}
		return emptyFieldMask;
	}
	
	private static String decode(String encoded, int key)
	{
		if (encoded.isEmpty()) return encoded;
		char[] chars = encoded.toCharArray();
		int index = 0;
		// A string of at most one character is decoded before its length is checked
		if (chars.length <= 1)
		{
			chars[index] ^= key ^ mask(index);
			index++;
		}
		while (index < chars.length)
		{
			chars[index] ^= key ^ mask(index);
			index++;
		}
		return new String(chars).intern();
	}
	
	private static int mask(int index)
	{
		switch (index % 7)
		{
			case 0:
				return 89;
			case 1:
				return 59;
			case 2:
				return 79;
			case 3:
				return 40;
			case 4:
				return 87;
			case 5:
				return 87;
			default:
				return 71;
		}
	}
	
	@Override
	public void release()
	{
		
	}
}
