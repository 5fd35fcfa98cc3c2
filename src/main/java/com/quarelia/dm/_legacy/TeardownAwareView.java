/*
 * Data selector built over a DataTable2 session and a type filter. Once the base disposal
 * completes, it refreshes its ServiceSelectionPanel owner so the panel reflects the closed
 * selection.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataSelector;
import com.quarelia.DataTable2;
import com.quarelia.TypeFilter;

class TeardownAwareView extends DataSelector {
	final ServiceSelectionPanel owner;

	TeardownAwareView(ServiceSelectionPanel owner, DataTable2 session, TypeFilter schemaFilter) {
		super(session, schemaFilter);
		this.owner = owner;
	}

	@Override
	protected void onDispose() {
		super.onDispose();
		owner.refresh();
	}
}
