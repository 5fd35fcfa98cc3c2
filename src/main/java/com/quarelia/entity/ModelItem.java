package com.quarelia.entity;

import com.quarelia.util.DragState;

/**
 * The kind of an admin app item (SubAppDescriptor.type): the navigation and search group it
 * belongs to. An item that edits configuration options names their option class as its type id.
 */
public enum ModelItem {
	SCHEDULER(AppType.ADMIN, null),
	AI_SETTINGS(AppType.ADMIN, null);

	private final AppType appType;
	private final String typeId;

	ModelItem(AppType appType, String typeId) {
		this.appType = appType;
		this.typeId = typeId;
	}

	/** The app whose pages show this item. */
	public AppType getAppType() {
		return appType;
	}

	public String getTypeId() {
		return typeId;
	}

	/**
	 * The type name of the option class that a type id names, or null when no such class is loaded.
	 */
	public static String resolveName(String typeId) {
		try {
			return DragState.nameOf(Class.forName(typeId));
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
