package com.quarelia.entity;

import com.quarelia.util.Constants;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Serves the image file that the request names (a POST with the image parameter set), as it is stored in the
 * server's folders.
 */
@ResourceDescription("get image")
@RequiresPermission(Permission2.GET_STATIC)
public class ImageResource extends RemoteResource {

	/** The query parameter that asks for an image. */
	static final String PARAM_IMAGE = "image";

	public static boolean accepts(HttpRequest2 request) {
		return isAvailable(request, PARAM_IMAGE);
	}

	public ImageResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpResponse2 open() throws IOException {
		return serveImage(peerName, getRemoteDir());
	}

	/** Whether the file is an image, by its name. */
	static boolean isImage(Resource file) {
		final String type = Constants.mimeForName(file.getName());
		return type != null && type.startsWith("image/");
	}

	/** Answers the image file as it is stored; not found where there is no such file, bad request where it is no image. */
	static HttpResponse2 serveImage(HttpRequest2 request, Resource file) throws IOException {
		if (file == null || !file.exists() || !file.isFile()) {
			return request.notFound();
		}
		if (!isImage(file)) {
			return request.badRequest();
		}
		return HttpResponse2.fromFile(file);
	}
}
