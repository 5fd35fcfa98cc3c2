/*
 * Extends DataSelector so that every change notification, after the base class has handled it,
 * also makes the PosNegFilterOptions owner reload through its static reloadFromOwner helper. The
 * owner is fixed when the object is built and passed on unchanged.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.DataSelector;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.TypeFilter;

import java.util.List;

class DelegatingTask extends DataSelector {

	final PosNegFilterOptions owner;

	DelegatingTask(final PosNegFilterOptions owner, final Key2 key, final DataTable2 dataTable, final Object extendedQuery,
			final Object accelerator, final List columns, final TypeFilter filter, final String viewName,
			final int mode, final boolean keepFiles) {
		super(key, dataTable, extendedQuery, accelerator, columns, filter, viewName, mode, keepFiles);
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		PosNegFilterOptions.reloadFromOwner(this.owner);
	}

}
