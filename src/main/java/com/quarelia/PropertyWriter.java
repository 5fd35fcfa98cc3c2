package com.quarelia;

/**
 * Writes a plug-in's property of a document (MapViewPlugin.openDocument: the text of its columns' property).
 */
public class PropertyWriter {

	/** Sets the property to the value on the document. */
	public static void write(final DataTable2 document, final PropertyKeys property, final Object value) {
		property.set(document, value);
	}
}
