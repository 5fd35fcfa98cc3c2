package com.quarelia;

/**
 * How a table's or an XML mapping's values are written by default ({@link TableSettings#defaultTagFormat},
 * {@link XmlTreeMapping#defaultTagFormat}): as tags.
 */
public enum TagFormat {
	TAG
}
