package com.quarelia.util;

import com.quarelia.util.res.Resource;

/**
 * A file that may hold an image (see {@link ImageLoader#load(Object)}): its resource and the MIME type that its name
 * gives.
 */
public class ImageInfo {

	private final Resource resource;

	public ImageInfo(Resource resource) {
		this.resource = resource;
	}

	public Resource getResource() {
		return resource;
	}

	public String getMimeType() {
		return resource.getMimeType();
	}
}
