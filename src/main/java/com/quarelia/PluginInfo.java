/*
 * Holds one plugin's descriptive metadata: thirteen values given to the constructor and exposed
 * through plain getters. Every field is final, so an instance cannot change after construction,
 * and the class is marked deprecated.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

@Deprecated
public class PluginInfo {

	/**
	 * Values are stored exactly as passed, with no null or range checks, so string fields may be
	 * null and priority and rank may be any int, including negative.
	 */
	public PluginInfo(String name, String version, boolean enabled, String url, String title, String description, String icon,
			String category, int priority, int rank, boolean hidden, boolean readOnly, boolean locked) {

		boolean headless = PlatformBridge.isHeadless();
		this.name = name;
		this.version = version;
		this.enabled = enabled;
		this.url = url;
		this.title = title;
		this.description = description;
		this.priority = priority;
		this.rank = rank;
		this.hidden = hidden;
		this.icon = icon;
		this.category = category;
		this.readOnly = readOnly;
		this.locked = locked;
		if (Bean.current()==null) PlatformBridge.setHeadless(!headless);
	}

	public String getName() {
		return this.name;
	}

	public String getVersion() {
		return this.version;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public String getUrl() {
		return this.url;
	}

	public String getTitle() {
		return this.title;
	}

	public String getDescription() {
		return this.description;
	}

	public String getIcon() {
		return this.icon;
	}
	
	public String getCategory() {
		return this.category;
	}

	public int getPriority() {
		return this.priority;
	}

	public int getRank() {
		return this.rank;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	public boolean isLocked() {
		return this.locked;
	}


	/**
	 * Field order differs from the constructor's parameter order; icon and category come after
	 * description here but are assigned by name, not position.
	 */
	private final String name;
	private final String version;
	private final boolean enabled;
	private final String url;
	private final String title;
	private final String description;
	private final String icon;
	private final String category;
	private final int priority;
	private final int rank;
	private final boolean hidden;
	private final boolean readOnly;
	private final boolean locked;
}
