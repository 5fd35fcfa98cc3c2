package com.quarelia.bean;

/**
 * The options of reading beans from a document: the serializer options, and the bean group (namespace) whose type
 * names the document's elements use.
 */
public class ReadOptions extends SerializerOptions {

	/** The bean group to look the document's element names up in; null for the default group. */
	public String namespace;

	/** The serializer options that read under this namespace. */
	SerializerOptions toSerializerOptions() {
		final SerializerOptions options = clone();
		options.nameValue = this.namespace;
		return options;
	}
}
