/*
 * A task that builds a ViewModel by passing its stored table, index, type and format settings to
 * ViewModelFactory.create. The call also passes a null argument, false, and a bean snapshot taken
 * at the moment call runs.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ResultTask2;

class ViewCreator extends ResultTask2<ViewModel>
{
	final DataTable context;
	final int index;
	final Class type;
	final FormatSettings options;
	
	ViewCreator(DataTable context, int index, Class type, FormatSettings options)
	{
		this.context = context;
		this.index = index;
		this.type = type;
		this.options = options;
	}

	@Override public ViewModel call()
	{
		return ViewModelFactory.create(context, index, type, null, false, options, getBeansSnapshot());
	}
	
}
