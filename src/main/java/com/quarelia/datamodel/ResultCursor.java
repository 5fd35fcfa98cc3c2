/*
 * Wraps a query opened on a Reader2 connection in a SelectedPageSource that yields pages of two or
 * three columns: label as string, key as long and an optional value as double. The current page is
 * exposed as a WeightedPairs2. The constructor, refresh and advance each reposition the cursor and
 * then rebuild current through createCurrent, so current is null once no page is left.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResultCursor
{
	private final SelectedPageSource cursor;
	private final boolean hasExtra;
	private WeightedPairs2 current;
	private final ItemStore label;
	
	public ResultCursor(ConnectorParameter dr, List<ConnectorParameter> drSettings,
			Reader2 connection, Grid query, String label, String key, String value, ItemStore col0) throws Exception
	{
		WeightedPairs2.getCachedText();
		this.label = col0;
		final List<String> colNames = new ArrayList<>(Arrays.asList(label, key));
		// The value column is optional. A blank value name leaves only label and key, and
		// createCurrent then passes null for the value index.
		this.hasExtra = !TextUtil.isBlank(value);
		if (hasExtra)
		{
			colNames.add(value);
		}
		cursor = new SelectedPageSource(connection.open(query).getSource(), dr, drSettings, colNames, colNames, DataType2.STRING, DataType2.LONG, DataType2.DOUBLE);
		current = createCurrent();
		
		if (Bean.getRegistryInstance() == null)
		{
			WeightedPairs2.setCachedText("");
		}
	}

	public WeightedPairs2 getCurrent()
	{
		return current;
	}

	public void refresh() throws Exception {
		cursor.reset();
		current = createCurrent();
	}
	
	public WeightedPairs2 createCurrent() throws Exception
	{
		if (cursor.nextPage() == null)
		{
			return null;
		}
		if (hasExtra)
		{
			return new WeightedPairs2<>(
					label,
					cursor.nextPage(), 
					0, 1, 2);
		}
		else
		{
			return new WeightedPairs2<>(
					label,
					cursor.nextPage(), 
					0, 1, null);
		}
	}

	public ItemStore getLabel()
	{
		return label;
	}

	public void advance() throws Exception {
		cursor.advance();
		current = createCurrent();
	}
	
}
