package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * A chosen resource, as a file field hands it on; as a {@link SentimentSource} it is the file that a sentiment
 * breakdown reads its keyword scores from (BreakdownConfigPanel).
 */
public class ResourceValue extends SentimentSource {

	private final Resource path;

	public ResourceValue(final Resource path) {
		this.path = path;
	}

	public Resource getPath() {
		return path;
	}

	/** The chosen resource (see {@link #getPath()}). */
	@Override
	public Resource getResource() {
		return path;
	}
}
