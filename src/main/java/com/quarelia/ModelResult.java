package com.quarelia;

/**
 * What the loading of a model document gave: the document's content, or none where it did not load.
 */
public class ModelResult {

	private final Object content;

	public ModelResult(Object content) {
		this.content = content;
	}

	/** Whether the document was loaded: whether there is content. */
	public boolean isLoaded() {
		return content != null;
	}

	/** The loaded content of the document; null where it did not load. */
	public Object getContent() {
		return content;
	}
}
