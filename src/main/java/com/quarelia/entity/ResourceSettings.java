package com.quarelia.entity;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.res.Resource;

/**
 * The security settings that hold for a requested resource: the folder whose configuration is in force there
 * (the security scope), the folder set above it, and that configuration (a copy, which a request may change).
 */
public class ResourceSettings {

	public final Resource resource;
	public final ResourceSet parent;
	public final FolderConfig2 secondary;

	public ResourceSettings(final Resource resource, final ResourceSet parent, final FolderConfig2 secondary) {
		this.resource = resource;
		this.parent = parent;
		this.secondary = secondary;
	}

	public ResourceSettings copy() {
		return new ResourceSettings(resource, parent, BeanUtils3.copyOf(secondary));
	}
}
