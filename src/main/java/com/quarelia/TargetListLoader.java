/*
 * A ListLoader on the source view that refreshes a separate target view's filters when selection
 * starts.
 */
package com.quarelia;

class TargetListLoader extends ListLoader {

	final FilterView target;

	TargetListLoader(FilterView target, FilterView source) {
		super(source);
		this.target = target;
	}

	@Override
	public void onSelectionStart() {
		target.refreshFilters();
	}

}
