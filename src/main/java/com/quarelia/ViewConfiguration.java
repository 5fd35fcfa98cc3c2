package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/**
 * The saved configuration of one view of a tab: its data source, selection and view type, as held by
 * {@link ViewModel}. Each kind of view extends it with its own options.
 */
@SuppressWarnings("serial")
public class ViewConfiguration extends ViewModel
{
	public ViewConfiguration()
	{
		super();
	}

	public ViewConfiguration(ViewConfiguration copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, marker);
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new ViewConfiguration(this, null);
	}
}
