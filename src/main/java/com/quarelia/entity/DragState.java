package com.quarelia.entity;

import com.quarelia.util.res.Resource;

/**
 * Finds the branding that a folder configures for the pages: a logo file in the folder's branding folder, looked up
 * first in the folder itself, then in the folder above it that the pages fall back to.
 */
final class DragState {

	/** The folder, within a served folder, that holds its branding files. */
	static final String BRANDING_FOLDER = "branding";

	private DragState() {
	}

	/** The large corner logo that the folders configure, or null where neither does. */
	static CornerLogoLargeBrandingResource findLargeCornerLogo(Resource folder, boolean searchFolder, Resource fallbackFolder, boolean searchFallback) {
		final BrandingResourceLocation location = find("corner-logo-large.png", folder, searchFolder, fallbackFolder, searchFallback);
		return location == null ? null : new CornerLogoLargeBrandingResource(location);
	}

	/** The small corner logo that the folders configure, or null where neither does. */
	static CornerLogoSmallBrandingResource findSmallCornerLogo(Resource folder, boolean searchFolder, Resource fallbackFolder, boolean searchFallback) {
		final BrandingResourceLocation location = find("corner-logo-small.png", folder, searchFolder, fallbackFolder, searchFallback);
		return location == null ? null : new CornerLogoSmallBrandingResource(location);
	}

	/** The company logo that the folders configure, or null where neither does. */
	static CompanyLogoBrandingResource findCompanyLogo(Resource folder, boolean searchFolder, Resource fallbackFolder, boolean searchFallback) {
		final BrandingResourceLocation location = find("company-logo.png", folder, searchFolder, fallbackFolder, searchFallback);
		return location == null ? null : new CompanyLogoBrandingResource(location);
	}

	/** The main logo that the folders configure, or null where neither does. */
	static MainLogoBrandingResource findMainLogo(Resource folder, boolean searchFolder, Resource fallbackFolder, boolean searchFallback) {
		final BrandingResourceLocation location = find("main-logo.png", folder, searchFolder, fallbackFolder, searchFallback);
		return location == null ? null : new MainLogoBrandingResource(location);
	}

	private static BrandingResourceLocation find(String fileName, Resource folder, boolean searchFolder, Resource fallbackFolder, boolean searchFallback) {
		if (searchFolder && folder != null && folder.resolve(BRANDING_FOLDER + "/" + fileName).exists())
			return BrandingResourceLocation.createFolder(folder.getName(), BRANDING_FOLDER + "/" + fileName);
		if (searchFallback && fallbackFolder != null && fallbackFolder.resolve(BRANDING_FOLDER + "/" + fileName).exists())
			return BrandingResourceLocation.createFolder(fallbackFolder.getName(), BRANDING_FOLDER + "/" + fileName);
		return null;
	}
}
