/*
 * Specializes the generic filter panel so its choices are held in an enumerated choice model; the
 * constructor only forwards its arguments to the superclass.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FileSystemContext;
import com.quarelia.AbstractFilterPanel;
import com.quarelia.Callback4;
import com.quarelia.EnumChoiceModel;
import com.quarelia.FilterCondition;
import com.quarelia.ButtonBarPanelOwner;
import com.quarelia.SortedValueSource;

class ValueRowPanel extends AbstractFilterPanel<EnumChoiceModel> {

	public ValueRowPanel(Callback4 callback4,
	        ButtonBarPanelOwner items,
	        FilterCondition filter,
	        SortedValueSource values,
	        float heightFactor,
	        int rowHeight, int letterHeight,
	        FileSystemContext format)
	{
		super(callback4, items, filter, values, heightFactor, rowHeight, letterHeight, format);
	}

	/**
	 * Each call builds a new model from the given sorted values and the inherited resources field.
	 */
	@Override protected EnumChoiceModel createModel(SortedValueSource values) {
		return new EnumChoiceModel(values, resources);
	}

}
