/*
 * Read-only description of a resource: a label, its resource type, a read-only flag, a size and a
 * list of entry names. Only code in this package can create one, and the list is stored as given.
 */
package com.quarelia.entity;

import com.quarelia.util.res.Resource;

import java.util.List;

public final class ResourceInfo {
	public final String label;
	public final Resource resourceType;

	public final boolean readOnly;
	public final long size;
	public final List<String> entries;

	ResourceInfo(String label, Resource resourceType, boolean readOnly, long size, List<String> entries) {
     	this.label = label;
		this.resourceType = resourceType;
		this.readOnly = readOnly;
		this.size = size;
		this.entries = entries;
	}
}
