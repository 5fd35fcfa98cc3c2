package com.quarelia;

/**
 * The path of an item in a remote store (dm._legacy.OAuthRestClient): the segments of the item's path, as a
 * {@link ResourcePath}.
 */
public class ItemPath extends ResourcePath {

	public ItemPath(final String[] path, final boolean isFolder) {
		super(path, isFolder);
	}
}
