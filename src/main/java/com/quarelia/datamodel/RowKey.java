package com.quarelia.datamodel;

import com.quarelia.util.LocaleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Uniquely identifies a row of data.
 * 
 * For case insensitive string comparisons, original values are kept 
 * and lowercase values are used for comparing
 */
class RowKey
{
	final List<FormattedColumn> options;
	final ArrayList keys;
	final ArrayList originalValues;

	RowKey(final List<FormattedColumn> keyOptions, final List row) {
		this.options = keyOptions;
		originalValues = new ArrayList();
		keys = new ArrayList();
		
		for(FormattedColumn column : keyOptions) {
			final Object original = row.get(column.columnIndex);
			originalValues.add(original);

			Object value = original;
			if(original instanceof String)
			{
				value = ((String)original).toLowerCase(LocaleUtil.DEFAULT);
			}
			keys.add(value);
		}
	}
	
	@Override
	public boolean equals(Object rhs)
	{
		RowKey other = (RowKey)rhs;
		return keys.equals(other.keys);
	}
	
	@Override
	public int hashCode() {
		return keys.hashCode();
	}
}
