package com.quarelia.ent;

import com.quarelia.BlockEntry;
import com.quarelia.entity.ResourceHandle;
import com.quarelia.entity.ResourceResolver3;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Finds which of a resource's files exist for the server's resource reader ({@link ServerResourceReader}).
 */
public class FileResolver {

	private FileResolver() {
	}

	/**
	 * The names of the resource's files that exist, as a comma separated list (empty where none does): the resource's
	 * file name where {@link ResourceResolver3} finds it in the folder (or its root or the application's resources).
	 * The block, where given, is not searched here.
	 */
	public static String exists(BlockEntry block, Resource folder, Resource resource) throws IOException {
		if (resource == null || resource.getFileName() == null) {
			return "";
		}
		final ResourceHandle handle = ResourceResolver3.resolve(folder, resource, resource.getFileName(), false, true);
		return handle != null && handle.getResource() != null ? resource.getFileName() : "";
	}
}
