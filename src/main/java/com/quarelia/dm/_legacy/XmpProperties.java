/*
 * Holds, as constants, the XMP properties that the metadata columns read and write, and registers
 * this program's namespace when the class loads. Two properties live in the standard EXIF and TIFF
 * namespaces; the rest live in the program's own namespace, each named as its constant. The value
 * class given to each property decides how XmpProperty reads it from a packet and how it converts
 * a table value before writing. Static initializers run in source order, so the namespace is
 * registered before any property below is built.
 */
package com.quarelia.dm._legacy;

import com.adobe.xmp.XMPConst;
import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMetaFactory;

import java.util.Date;

/**
 * The XMP properties that the metadata columns of a file scan read and write: the standard ones
 * where a column holds a standard value, and for the others a property of this program's own
 * namespace, named as the constant.
 */
final class XmpProperties {

	/** Namespace of the properties that no standard schema holds. */
	static final String NAMESPACE = "http://ns.quarelia.com/xmp/1.0/";

	static {
		// The prefix "quarelia" is registered once per class load. Registration failure becomes an
		// IllegalStateException, which fails the class initialization, so none of these constants
		// can be used.
		try {
			XMPMetaFactory.getSchemaRegistry().registerNamespace(NAMESPACE, "quarelia");
		} catch (XMPException e) {
			throw new IllegalStateException(e);
		}
	}

	static final XmpProperty<Date> dateTimeOriginal = new XmpDateProperty(XMPConst.NS_EXIF, "DateTimeOriginal");
	static final XmpProperty<String> make = new XmpProperty<>(XMPConst.NS_TIFF, "Make", String.class);
	/**
	 * Long properties take whole numbers only: a table value of 2.5 converts to null, and writing
	 * null deletes the property. A value of 2.0 is stored as 2.
	 */
	static final XmpProperty<Long> unit = new XmpProperty<>(NAMESPACE, "unit", Long.class);
	static final XmpProperty<Long> unitAlt = new XmpProperty<>(NAMESPACE, "unitAlt", Long.class);
	/**
	 * Double properties read with getPropertyDouble, and XmpProperty.convert turns any Number into
	 * a double, so a table value of 3 is stored and read back as 3.0.
	 */
	static final XmpProperty<Double> minimum = new XmpProperty<>(NAMESPACE, "minimum", Double.class);
	static final XmpProperty<Double> columns = new XmpProperty<>(NAMESPACE, "columns", Double.class);
	static final XmpProperty<Double> cells = new XmpProperty<>(NAMESPACE, "cells", Double.class);
	static final XmpProperty<Double> subjectDistance = new XmpProperty<>(NAMESPACE, "subjectDistance", Double.class);
	static final XmpProperty<Double> computedValue = new XmpProperty<>(NAMESPACE, "computedValue", Double.class);
	/**
	 * Like dateTimeOriginal, this is an XmpDateProperty rather than a plain XmpProperty, so
	 * reading and writing go through that subclass.
	 */
	static final XmpProperty<Date> pages = new XmpDateProperty(NAMESPACE, "pages");
	/**
	 * String properties accept any non-null table value through toString, so the number 7 is
	 * stored as the text "7".
	 */
	static final XmpProperty<String> separator = new XmpProperty<>(NAMESPACE, "separator", String.class);
	static final XmpProperty<String> separatorAlt = new XmpProperty<>(NAMESPACE, "separatorAlt", String.class);
	static final XmpProperty<String> format = new XmpProperty<>(NAMESPACE, "format", String.class);
	static final XmpProperty<String> listSeparator = new XmpProperty<>(NAMESPACE, "listSeparator", String.class);
	static final XmpProperty<String> title = new XmpProperty<>(NAMESPACE, "title", String.class);
	static final XmpProperty<String> description = new XmpProperty<>(NAMESPACE, "description", String.class);
	static final XmpProperty<String> visible = new XmpProperty<>(NAMESPACE, "visible", String.class);
	static final XmpProperty<String> visibleAlt = new XmpProperty<>(NAMESPACE, "visibleAlt", String.class);
	static final XmpProperty<String> name = new XmpProperty<>(NAMESPACE, "name", String.class);
	static final XmpProperty<String> help = new XmpProperty<>(NAMESPACE, "help", String.class);
	static final XmpProperty<String> rows = new XmpProperty<>(NAMESPACE, "rows", String.class);
	static final XmpProperty<String> type = new XmpProperty<>(NAMESPACE, "type", String.class);
	static final XmpProperty<String> enabled = new XmpProperty<>(NAMESPACE, "enabled", String.class);
	static final XmpProperty<String> required = new XmpProperty<>(NAMESPACE, "required", String.class);
	static final XmpProperty<String> readOnly = new XmpProperty<>(NAMESPACE, "readOnly", String.class);
	static final XmpProperty<String> defaultValue = new XmpProperty<>(NAMESPACE, "defaultValue", String.class);
	static final XmpProperty<String> hidden = new XmpProperty<>(NAMESPACE, "hidden", String.class);
	static final XmpProperty<String> textForLabel0 = new XmpProperty<>(NAMESPACE, "textForLabel0", String.class);
	static final XmpProperty<String> textForLabel3 = new XmpProperty<>(NAMESPACE, "textForLabel3", String.class);
	static final XmpProperty<String> textForLabel7 = new XmpProperty<>(NAMESPACE, "textForLabel7", String.class);
	static final XmpProperty<String> textForLabel18 = new XmpProperty<>(NAMESPACE, "textForLabel18", String.class);
	static final XmpProperty<String> xpSubject = new XmpProperty<>(NAMESPACE, "xpSubject", String.class);
	static final XmpProperty<String> xpSubjectAlt = new XmpProperty<>(NAMESPACE, "xpSubjectAlt", String.class);
	static final XmpProperty<String> id = new XmpProperty<>(NAMESPACE, "id", String.class);

	private XmpProperties() {
	}
}
