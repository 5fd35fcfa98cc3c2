package com.quarelia;

/**
 * The processing of resource links in HTML text (rewriting links, writing and creating the
 * linked resources) under the name its callers use: the same statics as {@link AppState}.
 */
public class ResourceLinkProcessor extends AppState {

	/** The size of the image at the location, read from the document (as {@link AppState#getImageSize}); null where it can't be read. */
	public static java.awt.Dimension resolve(com.quarelia.pub.EditorFactory document, String imageLocation, java.awt.Component desktop) {
		return getImageSize(document, imageLocation, desktop);
	}
}
