/*
 * A menu item that is enabled only while the cache-disabled setting is true for the host's current
 * data table, read again on each refresh; choosing it opens the page setup dialog for the host.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.PageSetupDialogPanel;
import com.quarelia.ViewSettings;

import java.awt.event.ActionEvent;

class EnabledStateAction extends RefreshMenuItem {
	final CacheMenuBuilder owner;

	EnabledStateAction(CacheMenuBuilder owner, String text) {
		super(owner,text);
		this.owner=owner;
	}

	@Override
	protected void refresh() {
		final DataTable2 context=owner.host.getDataTable();
		setEnabled(ViewSettings.CACHE_DISABLED.get(context));
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		PageSetupDialogPanel.showPageSetupDialog(owner.host);
	}
	
}
