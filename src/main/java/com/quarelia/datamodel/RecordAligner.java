/*
 * Applies a case style to selected string columns of each chunk read, leaving other values and all
 * column metadata unchanged. alignColumns first raises notice dialogs for requested field names
 * missing from the input, matched ignoring case, and for requested columns whose type is not
 * string. Only matching string columns are rewritten. Dialog text is built from fragments in TEXT,
 * which the static initializer fills before any instance can show a dialog.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class RecordAligner extends AbstractReader<com.quarelia.dm.NormaliseCaseOptions>
{
	/** Text fragments for the warning dialogs, decoded when the class loads */
	private static final String[] TEXT;
	
	/**
	 * Walks the packed text chunk by chunk. After each chunk, the next character gives the next
	 * chunk's length, and the offset++ at the top of the loop steps past that character. The first
	 * chunk of a block starts at 0 because offset starts at -1. When the first block ends, the
	 * state resets to the second block with its own first length and key. Reaching the end of the
	 * second block stops the loop. Fragments fill decoded in order, so each TEXT index depends on
	 * chunk order.
	 */
	static
	{
		// Two packed blocks; each chunk is preceded by its length, except the first chunk of a block
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 7;
		int offset = -1;
		int key = 120;
		boolean lastBlock = false;
		if (packed.length() > 0) while (true)
		{
			offset++;
			decoded[count++] = decode(packed.substring(offset, offset + chunkLength), key);
			offset += chunkLength;
			if (offset < packedLength)
			{
				chunkLength = packed.charAt(offset);
			}
			else if (lastBlock)
			{
				break;
			}
			else
			{
				// Continue with the second block
				packed = "";
				packedLength = "".length();
				chunkLength = 11;
				offset = -1;
				key = 65;
				lastBlock = true;
			}
		}
		TEXT = decoded;
	}
	
	RecordAligner(ExecutionContext2<com.quarelia.dm.NormaliseCaseOptions> ctx)
	{
		super(ctx);
	}
	
	@Override
	protected ImportResult read(String name, Position2 position, TaskNode process) throws Exception
	{
		com.quarelia.dm.NormaliseCaseOptions recordOptions = sourceContext.getOptions2();
		DataTable table = sourceContext.fields.readChunk(0, position);
		FormatSettings clock = sourceContext.getClock();
		if (table == null)
			return null;
		
		DataTable aligned = alignColumns(table, recordOptions, clock);
		return new ImportResult(aligned);
	}
	
	private DataTable alignColumns(final DataTable table, final com.quarelia.dm.NormaliseCaseOptions options, final FormatSettings clock)
	{
		final List<FieldMeta> columns = table.getColumns();
		
		// Check for any field names that do not exist in the input data
		final Set<String> actualFields = columns.stream().map(FieldMeta::getName).collect(Collectors.toCollection(() -> new TreeSet<>(String.CASE_INSENSITIVE_ORDER)));
		final List<String> missingFields = new ArrayList<>();
		for (String field : options.fields)
		{
			// The missingFields check drops repeated requested names, so each missing name is
			// reported once.
			if (!actualFields.contains(field) && !missingFields.contains(field))
				missingFields.add(field);
		}
		if (!missingFields.isEmpty())
		{
			// One missing name gets a dialog naming it, while several share one dialog listing
			// them joined.
			if (missingFields.size() == 1)
			{
				MessageDialogs.showNotice(
					TEXT[4] + missingFields.get(0) + TEXT[9],
					TEXT[8] + missingFields.get(0) + TEXT[1]
				);
			}
			else
			{
				MessageDialogs.showNotice(
					TEXT[10],
					TEXT[2] + TextUtil.join(missingFields, TEXT[7])
				);
			}
		}
		
		// Get the indices of all columns we are going to apply the case format changes to
		int[] fieldIndices = new int[options.fields.size()];
		// index counts the filled slots of fieldIndices. The row loop below stops at index, so
		// unfilled slots are ignored.
		int index = 0;
		for (int i=0; i<columns.size(); i++)
		{
			FieldMeta column = columns.get(i);
			String fieldName = column.name;
			if (options.fields.stream().anyMatch(field -> field.equalsIgnoreCase(fieldName)))
			{
				// A requested column that is not a string is left unchanged and reported.
				if (column.dataType == DataType2.STRING)
				{
					fieldIndices[index++] = i;
				}
				else
				{
					MessageDialogs.showNotice(
						TEXT[0] + fieldName + TEXT[5],
						TEXT[3] + fieldName + TEXT[6]
					);
				}
			}
		}
		
		List<List<Object>> rows = new ArrayList<>(table.getColumnCount());
		for (int row=0; row<table.getColumnCount(); row++)
		{
			// Copying the row keeps the set calls below from writing into the input table's list.
			List<Object> values = new ArrayList<>(table.getColumnValues(row));
			for (int i=0; i<index; i++)
			{
				Object value = values.get(fieldIndices[i]);
				// The cast relies on the STRING type checked above, and the case style uses the
				// clock's locale.
				values.set(fieldIndices[i], options.caseStyle.apply(clock.locale, (String)value));
			}
			rows.add(values);
		}
		
		// The column metadata is reused because only the values change, never the types.
		return new DataTable(columns, rows);
	}
	
	private static String decode(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int index = 0;
		// A chunk of at most one character is decoded before its length is checked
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
				return 76;
			case 1:
				return 20;
			case 2:
				return 6;
			case 3:
				return 10;
			case 4:
				return 66;
			case 5:
				return 7;
			default:
				return 121;
		}
	}
	
	@Override
	protected void release()
	{
	}
}
