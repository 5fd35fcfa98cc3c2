package com.quarelia;

import com.quarelia.util.res.Resource;

/** Tells which resources are served by a handler of their own (an archive entry) rather than by a host. */
public class ResourceHandlers {

	public static boolean isHandled(Resource resource) {
		return resource != null && resource.isArchived();
	}
}
