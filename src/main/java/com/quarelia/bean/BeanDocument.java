package com.quarelia.bean;

/**
 * A document of beans that was read (from a file, a stream or the clipboard): the bean that stands at its top.
 */
public class BeanDocument {

	private final BeanSerializer value;

	public BeanDocument(final BeanSerializer value) {
		this.value = value;
	}

	/** The document whose beans are looked through: a read document is its own root. */
	public BeanDocument getRoot() {
		return this;
	}

	/** The bean at the top of the document; null when the document held none that could be read. */
	public BeanSerializer getValue() {
		return this.value;
	}
}
