package com.quarelia.entity;

import com.quarelia.util.res.Resource;

/**
 * A root of the server's resources, as its default root (ResourceResolver3.getDefaultRoot) is taken by the branding
 * actions: what they need of it is its folder.
 */
public interface ResourceRoot {

	/** The folder of the root (the root itself where it is a folder). */
	Resource getFolder();
}
