package com.quarelia.entity;

import com.quarelia.FileExtensions;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The names of the files that a branding file gives the server's pages (the ones BrandingResources extracts from it):
 * CachedResourceHandler serves these by name.
 */
class AllowedFiles {

	static Set<String> names() {
		return new LinkedHashSet<>(Arrays.asList(FileExtensions.names));
	}
}
