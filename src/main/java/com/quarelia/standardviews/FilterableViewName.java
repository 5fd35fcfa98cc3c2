/*
 * Supplies a view-name filter that is always enabled. Its name and its custom-name check come from
 * the owning host's view, not from the view handed to the superclass.
 */
package com.quarelia.standardviews;

import com.quarelia.DefaultNames;
import com.quarelia.NodeProperty;
import com.quarelia.pub.SessionView;

class FilterableViewName extends AbstractViewNameFilter {
	
	FilterableViewName(ViewportHost owner, final SessionView view, NodeProperty<?> property, boolean flag) {
		super(view, property, flag);
		this.owner = owner;
	}

	final ViewportHost owner;
	
	@Override
	protected boolean isEnabled() {
		return true;
	}

	@Override
	protected boolean hasCustomName() {
		// True only when the owner's view has a name that differs from the default view name. A
		// null name counts as not custom.
		return owner.view.getViewName() != null && !owner.view.getViewName().equals(DefaultNames.VIEW_NAME.getValue());
	}

	@Override
	protected String getName() {
		return owner.view.getViewName();
	}
}
