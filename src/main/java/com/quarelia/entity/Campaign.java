package com.quarelia.entity;

/**
 * What a folder branding request asks for ({@link FolderBrandingRequest#actionType}): upload a new app style, revert
 * one branding item to the default, or remove all of the folder's branding.
 */
public enum Campaign {
	UPLOAD_NEW,
	REVERT,
	REMOVE_ALL
}
