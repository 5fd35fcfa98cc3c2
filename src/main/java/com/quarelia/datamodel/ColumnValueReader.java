package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;


/**
 * Value reader that takes a trimmed string value from a row and parses it
 * with a lazily created {@link FieldValueParser}.
 *
 */
public class ColumnValueReader implements ItemBase
{
	protected final NamedSource keyAccessor;
	private FieldValueParser converter = null;
	
	/**
	 * Create value reader using the name of <code>keyAccessor</code> for
	 * getting field values from the rows.
	 */
	public ColumnValueReader(NamedSource keyAccessor)
	{
		this.keyAccessor = keyAccessor;
	}

	@Override
	public final Object readValue(List<Map<String, String>> rows, int rowIndex, FormatSettings options)
	{
		String value = StringUtils.trimToNull(rows.get(rowIndex).get(keyAccessor.getName()));
		if (value == null)
		{
			return null;
		}
		return convert(value, options);
	}

	protected Object convert(String value, FormatSettings options)
	{
		if (this.converter == null)
		{
			this.converter = new FieldValueParser(keyAccessor.getSource(), options);
		}
		return this.converter.parse(value);
	}
	
}
