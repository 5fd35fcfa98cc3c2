/*
 * Sends each change event to the matching updates on the owning SearchFormUpdater. Every condition
 * is tested on its own, so one event can trigger several updates. They run in a fixed order:
 * sources, layout, notifications, startup, toolbar and view option.
 */
package com.quarelia;

import com.quarelia.pub.ViewProperties;

class StateChangeHandler implements ChangeHandler {

	final SearchFormUpdater owner;

	StateChangeHandler(SearchFormUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void handle(ChangeEvent2 event) {
		if (ColumnFilter.isAffectedBy(event) || event.affects(ModelProperties.DATA) || ModelProperties.requiresReload(event, true)) {
			owner.host.refreshSources();
		}
		if (event.affects(ModelProperties.LAYOUT) || event.affects(ModelProperties.ORIENTATION) || event.affects(ViewProperties.SIZE)) {
			owner.refreshLayout();
		}
		if (event.affects(ModelProperties.STATE) || event.affects(ModelProperties.SELECTION)) {
			owner.syncNotifications();
		}
		if (event.affects(ModelProperties.STARTUP)) {
			owner.handleStartup();
		}
		// The feature check comes first, so the toolbar is rebuilt only when the TOOLBAR feature
		// is enabled.
		if (Features.TOOLBAR.isEnabled() && event.affects(ToolbarProperties.ITEMS)) {
			owner.host.toolbar.rebuild();
		}
		// The filter change is tested against the event's own model.
		if (event.affectsModel(ModelProperties.FILTER, event.getModel())) {
			owner.applyViewOption();
		}
	}
}
