/*
 * A check item whose selection mirrors whether caching is on, the inverse of the cache-disabled
 * setting. Choosing it while caching is off re-enables caching and notifies listeners; otherwise
 * it only resyncs the check mark.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentUtil;
import com.quarelia.DataTable2;
import com.quarelia.PanelSource;
import com.quarelia.ViewSettings;

import java.awt.event.ActionEvent;

class SelectedStateAction extends RefreshMenuItem {
	final CacheMenuBuilder owner;

	SelectedStateAction(CacheMenuBuilder owner, String text) {
		super(owner,text);
		this.owner=owner;
	}

	@Override
	protected void refresh() {
		final DataTable2 context=owner.host.getDataTable();
		setSelected(!ViewSettings.CACHE_DISABLED.get(context)); // inverse
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		final DataTable2 context=owner.host.getDataTable();
		if (!ViewSettings.CACHE_DISABLED.get(context)) {
			refresh();
			return;
		}
		
		// caching is off; turn it back on
		ComponentUtil.clearCache();
		// The event is created before the setting changes, and both cache-status keys are marked
		// so listeners get one fired event.
		final ChangeEvent2 changeEvent=ChangeEvent2.create(context);
		ViewSettings.CACHE_DISABLED.set((PanelSource)context, false);
		changeEvent.markChanged(ViewSettings.CACHE_STATUS, context);
		changeEvent.markChanged(ViewSettings.CACHE_STATUS_2, context);
		context.fireChange(changeEvent);
		refresh();
	}
	
}
