package com.quarelia;

import java.util.regex.Pattern;

/**
 * The patterns of the links in a rich text that name a resource by its link type: an attribute
 * {@code src="type:name"} or {@code href="type:name"}, whose first group is the name.
 */
public final class LinkPatterns {

	/** The link type of the images that a text shows. */
	public static final String TYPE_IMAGE = "image";

	/** The link type of the resources that a text names: its images. */
	public static final String DEFAULT_TYPE = TYPE_IMAGE;

	/** What the value of the source of an image that the text holds starts with. */
	public static final String SRC_PREFIX = TYPE_IMAGE + ":";

	/** {@link #srcPatternFor(String)} of the images, made once. */
	public static final Pattern imageSrcPattern = srcPatternFor(TYPE_IMAGE);

	/** {@link #hrefPatternFor(String)} of the images, made once. */
	public static final Pattern imageHrefPattern = hrefPatternFor(TYPE_IMAGE);

	private LinkPatterns() {
	}

	/** The pattern of a {@code src} attribute that links to a resource of the given type. */
	public static Pattern srcPatternFor(String linkType) {
		return attributePattern("src", linkType);
	}

	/** The pattern of a {@code href} attribute that links to a resource of the given type. */
	public static Pattern hrefPatternFor(String linkType) {
		return attributePattern("href", linkType);
	}

	private static Pattern attributePattern(String attribute, String linkType) {
		return Pattern.compile("\\b" + attribute + "\\s*=\\s*[\"']" + Pattern.quote(linkType + ":") + "([^\"']*)[\"']",
				Pattern.CASE_INSENSITIVE);
	}
}
