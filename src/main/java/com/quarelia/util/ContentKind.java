package com.quarelia.util;

/**
 * The kind of a text that a response serves, and the content type it is served as ({@link HttpResponse2#text(String, ContentKind)}).
 */
public enum ContentKind {
	/** Program source text (the JavaScript code of resources, entity/ResourceFolder). */
	SOURCE(Constants.TYPE_JS);

	public final String contentType;

	ContentKind(String contentType) {
		this.contentType = contentType;
	}
}
