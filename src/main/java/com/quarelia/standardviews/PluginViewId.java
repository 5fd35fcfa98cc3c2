package com.quarelia.standardviews;

import com.quarelia.ItemInfo;
import com.quarelia.Project;

/**
 * Names a view of a block's data as a request addresses it: the item (report) it is asked in, the path
 * prefix the request came under, the block, the tab and the view of the block's view configurations,
 * and the task code the request may carry (its title; a request with one is {@link #enabled}).
 */
public class PluginViewId {

	public final ItemInfo report;
	public final String prefix;
	public final String dataName;
	public final String viewName;
	public final String viewKey;
	public final String title;
	public final boolean enabled;

	public PluginViewId(ItemInfo report, String prefix, String dataName, String viewName, String viewKey, String title) {
		this.report = report;
		this.prefix = prefix;
		this.dataName = dataName;
		this.viewName = viewName;
		this.viewKey = viewKey;
		this.title = title;
		this.enabled = title != null;
	}

	public Project getProject() {
		return report.getProject();
	}

	public ItemInfo getContext() {
		return report;
	}
}
