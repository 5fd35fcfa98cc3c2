package com.quarelia.entity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The categories of the admin app: each names its group and the items it holds, and is shown where the server's
 * settings hold the configuration that its items edit.
 */
public enum SessionContext {
	SCHEDULER(CategoryGroup.SCHEDULER, ModelItem.SCHEDULER),
	SETTINGS(CategoryGroup.STATUS, ModelItem.AI_SETTINGS);

	private final CategoryGroup group;
	private final ModelItem[] items;

	SessionContext(CategoryGroup group, ModelItem... items) {
		this.group = group;
		this.items = items;
	}

	public boolean isEnabled(ServerSettings settings) {
		return this == SCHEDULER ? settings.getSchedulerConfig() != null : settings.getGlobalConfig() != null;
	}

	public AdminCategory describe(ServerSettings settings) {
		AdminCategory category = new AdminCategory();
		category.group = group;
		category.items = new ArrayList<>(Arrays.asList(items));
		return category;
	}
}
