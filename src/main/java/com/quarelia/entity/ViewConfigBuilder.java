/*
 * Fluent holder for a filter, a provider and an access level; each setter returns this so calls
 * can be chained.
 */
package com.quarelia.entity;

import com.quarelia.bean.BeanEntry;

public class ViewConfigBuilder {
	
	public ResourceFilter filter;
	public ResourceProvider source;
	public AccessLevel access = AccessLevel.ALL; 
	private static BeanEntry[] entries;
	
	static {
		if (getEntries() == null) {
			setEntries(new BeanEntry[3]);
		}
	}
	
	public ViewConfigBuilder setFilter(ResourceFilter filter) {
		this.filter = filter;
		return this;
	}
	public ViewConfigBuilder setSource(ResourceProvider source) {
		this.source = source;
		// Access follows the provider and replaces the default ALL, so source must not be null.
		this.access = source.getSettings();
		return this;
	}
	public static void setEntries(BeanEntry[] entries) {
		ViewConfigBuilder.entries = entries;
	}
	public static BeanEntry[] getEntries() {
		return entries;
	}
}
