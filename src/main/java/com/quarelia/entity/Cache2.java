package com.quarelia.entity;

import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Serves the file that the request names (a POST with the cache parameter set) so that the browser may cache it:
 * as {@link FileTransformTask#resolveFile} serves a file with caching allowed (not modified where the browser holds
 * it already).
 */
@ResourceDescription("get cached file")
@RequiresPermission(Permission2.GET_STATIC)
public class Cache2 extends RemoteResource {

	/** The query parameter that asks for a file to cache. */
	static final String PARAM_CACHE = "cache";

	public static boolean accepts(HttpRequest2 request) {
		return isAvailable(request, PARAM_CACHE);
	}

	public Cache2(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpResponse2 open() throws IOException {
		final Resource file = getRemoteDir();
		if (file == null || !file.exists() || !file.isFile()) {
			return peerName.notFound();
		}
		return FileTransformTask.resolveFile(peerName, file, true);
	}
}
