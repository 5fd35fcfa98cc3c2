package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.AbstractFilterPanel;
import com.quarelia.Callback4;
import com.quarelia.FilterCondition;
import com.quarelia.ItemList;
import com.quarelia.SortedValueSource;

class ValueRowPanel extends AbstractFilterPanel<Actionable> {

	public ValueRowPanel(Callback4 callback4,
	        ItemList items,
	        FilterCondition filter,
	        SortedValueSource values,
	        float heightFactor,
	        int rowHeight, int letterHeight,
	        FormatSettings format)
	{
		super(callback4, items, filter, values, heightFactor, rowHeight, letterHeight, format);
	}

	@Override protected Actionable createModel(SortedValueSource values) {
		return new Actionable(values, resources);
	}

}
