/*
 * Menu item that shows the project's view flag and turns it on. refresh ticks the item from the
 * flag. Choosing the item when the flag is already set only re-syncs the tick. Otherwise it sets
 * the flag and a page setup on the project and records both in one change event added to the
 * session, so the action never turns the flag off.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.PageSetup;
import com.quarelia.PanelSource;
import com.quarelia.ViewSettings;
import com.quarelia.ViewSupport;

import java.awt.event.ActionEvent;

class FeatureToggleItem extends RefreshMenuItem {
	
	FeatureToggleItem(final CacheMenuBuilder parent, final String title) {
		super(parent, title);
		this.builder = parent;
	}
	
	@Override
	protected void refresh() {
		final DataTable2 context = this.builder.host.getProject();
		this.setSelected(ViewSettings.viewFlag.isVisible(context));
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		final DataTable2 context = this.builder.host.getProject();
		final boolean viewFlagValue = ViewSettings.viewFlag.isVisible(context);
		if (viewFlagValue) { // If view is set, echo it unchanged.  Otherwise set it.
			this.refresh();
		}
		else {
			// Called before the settings are touched, and its result is not kept.
			ViewSupport.instance();
			PageSetup pageSetup = ViewSettings.getPageSetup(this.builder.host.getProject());
			// A project without a page setup gets a new default one, so the flag is never set
			// without a page setup.
			if (pageSetup == null) pageSetup = new PageSetup();
			// The change is created before the values are set, then records both properties.
			final ChangeEvent2 change = ChangeEvent2.create(context);
			ViewSettings.viewFlag.set((PanelSource)context, true);
			ViewSettings.pageSetup.set((PanelSource)context, pageSetup);
			change.applyChange(ViewSettings.viewFlag, context);
			change.applyChange(ViewSettings.pageSetup, context);
			context.getSession().addChange(change);
			this.refresh();
		}
	}

	final CacheMenuBuilder builder;

}
