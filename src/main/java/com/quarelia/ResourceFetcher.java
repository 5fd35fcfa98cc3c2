package com.quarelia;

import java.awt.Dimension;

import com.quarelia.pub.EditorFactory;

/**
 * The store of a document's images as the image links read them: an {@link ImageFileChooser} whose images are
 * scaled to fit the given size.
 */
public class ResourceFetcher extends ImageFileChooser {

	public ResourceFetcher(EditorFactory editorFactory, int w, int h) {
		super(editorFactory, w, h);
	}

	public ResourceFetcher(EditorFactory editorFactory, Dimension maxSize) {
		super(editorFactory, maxSize);
	}
}
