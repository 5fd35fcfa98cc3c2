package com.quarelia.entity;

/**
 * The kinds of entry of a folder listing.
 */
public enum FolderType {
	FILE,
	LOAD_MORE
}
