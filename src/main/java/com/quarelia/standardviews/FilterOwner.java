package com.quarelia.standardviews;

import com.quarelia.CachedValue;

/** The view that a filter popup menu is built for, and the filter selected in it (none unless set). */
class FilterOwner
{
	FilterOwner(final StandardView3 view, final CachedValue<String> selection)
	{
		this.view = view;
		this.selection = selection;
	}

	final StandardView3 view;
	final CachedValue<String> selection;
}
