package com.quarelia.datamodel;

import java.util.UUID;

/**
 * Makes the random tags that keep the names of this program's resources apart (image, volume and server key
 * names): lowercase hex digits, safe in such names.
 */
public final class TagGenerator {

	private TagGenerator() {
	}

	public static ImageTag generate() {
		return new ImageTag(UUID.randomUUID().toString().replace("-", ""));
	}
}
