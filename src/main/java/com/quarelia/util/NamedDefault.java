package com.quarelia.util;

/**
 * The base of the argument objects (root ArgsBase) that caches hand out as the values of their keys: a
 * {@link Handle}, as a PositionHandle's SubsetSelection is.
 */
public abstract class NamedDefault extends Handle {

	/** The key whose value this is: the owner of the cache entry that holds it (see {@link #getOwnerView()}). */
	public Handled getBase() {
		return getOwnerView();
	}
}
