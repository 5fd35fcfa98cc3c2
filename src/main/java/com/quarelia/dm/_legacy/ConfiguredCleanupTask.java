/*
 * Data selector bound to a table that lets the base change handler run first, then has the owning
 * DataSourcePanel refresh its state.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataSelector;
import com.quarelia.DataTable2;

class ConfiguredCleanupTask extends DataSelector {
	final DataSourcePanel owner;

	ConfiguredCleanupTask(final DataSourcePanel owner, final DataTable2 table) {
		super(table);
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		owner.updateState();
	}
}
