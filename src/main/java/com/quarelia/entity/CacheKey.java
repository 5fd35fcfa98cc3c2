package com.quarelia.entity;

import com.quarelia.ProjectFiles;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.res.Resource;

/**
 * The folders whose listing is served as a static resource ({@link StaticDirectoryResource}): the metadata folder of a
 * project, which holds the project's thumbnail ({@link ProjectFiles#META_DIR}, {@link ProjectFiles#THUMBNAIL_FILE}).
 */
enum CacheKey {
	PROJECT_META_PROJ_THUMBNAIL;

	/** Whether the requested folder is a folder of this kind. */
	boolean appliesTo(HttpRequest2 request, Resource dir) {
		return ProjectFiles.META_DIR.equals(dir.getName());
	}
}
