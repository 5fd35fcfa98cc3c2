package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.CellEditsByRow;
import com.quarelia.queryapi.Column2;
import com.quarelia.queryapi.EditBlock;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

 class BlockRowTransform implements QueryRowTransform<CellEditsByRow>
{
	@Override
	public FieldList transformRow(CellEditsByRow cellEdits, FieldList fields) throws QueryException3
	{
		int flag = QueryTransformer.getFlag();
		for (EditBlock ids : cellEdits.blocks)
		{
			for (Integer row_id : ids.rows)
			{
				int row = row_id;
				if (row < 0)
					throw QueryException3.ofTwoStringsB(strings[15],
							(strings[4]) + (row) + (strings[8]));
				if (flag == 0)
					break;
			}
			List<Column2> columns = new ArrayList<Column2>(ids.fields.size());
			for (String id_name : ids.fields)
			{
				Column2 column = fields.find(id_name);
				if (column == null)
					throw QueryException3.ofTwoStringsB(strings[0],
							(strings[11]) + (id_name) + (strings[13]));
				columns.add(column);
				if (flag == 0)
					break;
			}
			if (ids.values.size() != columns.size())
				throw QueryException3.ofTwoStringsB(strings[15],
						(strings[9]) + (columns.size()) + (strings[16]) + (ids.values.size()) + (strings[2]));
			for (int age_col_index = 0; age_col_index < columns.size(); ++age_col_index)
			{
				Column2 typed_age_col = columns.get(age_col_index);
				FieldType2 type = typed_age_col.getType();
				for (Object value : ids.values.get(age_col_index))
				{
					try
					{
						FieldType2.convertValue(value, type, (strings[6]) + (typed_age_col.getName()));
					}
					catch (ValidatingRestException e)
					{
						String title = typed_age_col.getName();
						throw QueryException3.ofException(e,
								(strings[5]) + (value) + (strings[3]) + (title));
					}
					if (flag == 0)
						break;
				}
				// With a granularity of exactly 1, numeric values must be whole numbers.
				if (type == FieldType2.NUMBER && typed_age_col.getGranularity() != null
						&& typed_age_col.getGranularity().doubleValue() == 1.0)
				{
					Optional<?> invalid = ids.values.get(age_col_index).stream()
							.filter((x) -> (x != null) && ((!(x instanceof Number)) || (((Number) x).doubleValue() % 1 != 0)))
							.findFirst();
					if (invalid.isPresent())
						throw QueryException3.ofObjectContext(invalid.get(), typed_age_col,
								Messages.format(strings[12], new Object[]{invalid.get()}));
				}
				if (flag == 0)
					break;
			}
			if (flag == 0)
				return fields;
		}
		return fields;
	}

	@Override
	public void applyChange(CellEditsByRow cellEdits, DataTable changeSet, FieldList fields,
			FieldList config, FormatSettings options) throws QueryException3
	{
		int flag = QueryTransformer.getFlag();
		DataTable2 filteredTable = QueryEngine.INSTANCE.apply(changeSet, fields, cellEdits.query);
		int rc = filteredTable.getRowCount();
		for (EditBlock ids : cellEdits.blocks)
		{
			int index = 0;
			for (Integer row_id : ids.rows)
			{
				int row = row_id;
				if (row < 0 || row >= rc)
					throw QueryException3.ofTwoStringsB(strings[7],
							(strings[10]) + (row) + (strings[1]) + (rc) + (strings[14]));
				for (int j = 0; j < ids.values.size(); ++j)
				{
					int column = filteredTable.columnIndex(ids.fields.get(j));
					List<?> value = ids.values.get(j);
					filteredTable.setValue(column, row, value.get(index % value.size()), null);
					if (flag == 0)
						break;
				}
				index++;
				if (flag == 0)
					break;
			}
			if (flag == 0)
				return;
		}
	}
	@Override
	public FieldList applyChange(CellEditsByRow transform,
			DataTable data, FieldList fields)
			throws QueryException3
	{
		return fields;
	}

	private static final String[] strings;

	// Decodes the string table, stored as two runs of length-prefixed chunks.
	static
	{
		String[] decoded = new String[17];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000f';
		int position = -1;
		int key = 27;
		boolean secondRun = false;
		if (data.length() > 0) while (true)
		{
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 110;
					break;
				case 4:
					mask = 119;
					break;
				case 5:
					mask = 106;
					break;
				default:
					mask = 4;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength)
			{
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondRun)
				break;
			data = "";
			dataLength = "".length();
			chunkLength = '\f';
			position = -1;
			key = 2;
			secondRun = true;
		}
		strings = decoded;
	}
}
