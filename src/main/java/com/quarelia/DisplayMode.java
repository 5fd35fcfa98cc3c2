package com.quarelia;

/**
 * How an XML source is turned into a table: read as the product's own XML
 * format, transformed by an XSL style sheet, or through a field mapping.
 * The import panel selects the first kind by default.
 */
public enum DisplayMode {
    QUARELIA_XML_FORMAT,
    XSL,
    MAPPING
}
