package com.quarelia.bean;

import com.quarelia.util.Charsets;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads documents of beans, in the form that {@link BeanXml} writes them, under the options of the reader.
 */
public final class BeanReader {

	private BeanReader() {
	}

	/** Reads the document from the stream, and closes it; null when the stream holds no bean that can be read. */
	public static BeanDocument read(final ReadOptions options, final InputStream stream) throws IOException {
		return asDocument(BeanXml.readBeanStream(options.toSerializerOptions(), stream));
	}

	/**
	 * Reads the document from text (the given format names how the text came, e.g. plain text from the clipboard);
	 * null when the text holds no bean that can be read.
	 */
	public static BeanDocument read(final ReadOptions options, final String text, final String format) throws IOException {
		return asDocument(BeanXml.readBeanString(options.toSerializerOptions(), text, Charsets.UTF8));
	}

	/**
	 * Reads a bean of a document from its element, of whichever bean type the element's name stands for (as
	 * {@link BeanXml#readBean}); null where no bean type has that name.
	 */
	public static BeanSerializer readMixedBean(final SerializerOptions options, final org.jdom2.Element element)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		return BeanXml.readBean(options, element);
	}

	private static BeanDocument asDocument(final BeanSerializer value) {
		return value == null ? null : new BeanDocument(value);
	}
}
