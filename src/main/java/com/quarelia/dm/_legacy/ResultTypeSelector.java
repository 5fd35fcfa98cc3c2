package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;

/**
 * The selector of what an isochrone request returns ({@link ResultType}) on the {@link RouteOptionsPanel}: a new
 * choice updates the rows the panel shows.
 */
@SuppressWarnings("serial")
class ResultTypeSelector extends BaseSelector<ResultType> {

	final RouteOptionsPanel owner;

	ResultTypeSelector(final RouteOptionsPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		owner.updateVisibility();
	}
}
