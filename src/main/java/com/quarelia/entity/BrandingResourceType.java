package com.quarelia.entity;

/**
 * The branding items of a folder that a {@link FolderBrandingRequest} names: the app style, the branding pack and the
 * file icons. Each is kept in the folder's branding configuration folder under its file name.
 */
public enum BrandingResourceType {
	APP_STYLE,
	BRANDING_PACK,
	FILE_ICONS;

	/**
	 * The name of the item's file in the branding configuration folder, and the item's name as shown to the user.
	 * Both are among the product's hidden strings, so they are left unset here.
	 */
	public String fileName, displayName;
}
