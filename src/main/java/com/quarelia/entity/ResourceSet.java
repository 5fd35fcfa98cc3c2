package com.quarelia.entity;

import com.quarelia.util.res.Resource;

/**
 * Bundle of resources belonging to a folder app context.
 */
public final class ResourceSet {

	/**
	 * The base resources.
	 */
	public final Resource baseResources;

	/**
	 * Resource resolved from 'baseResources'.
	 */
	public final Resource rootResources;

	/**
	 * Additional resources, or null if none were given.
	 */
	public final Resource extraResources;

	/**
	 * The context that owns these resources.
	 */
	public final FolderAppContext owner;

	/*
	/ Constructors
	/===============================================================================*/

	ResourceSet(FolderAppContext fac, Resource base, Resource extra) {
		this.owner = fac;
		this.baseResources = base;
		this.rootResources = baseResources.resolve("");
		this.extraResources = extra;
	}

	ResourceSet(FolderAppContext fac, Resource base) {
		this(fac, base, null);
	}

}
