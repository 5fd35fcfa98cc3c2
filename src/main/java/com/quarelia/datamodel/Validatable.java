package com.quarelia.datamodel;

import java.util.regex.Pattern;

import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;

/**
 * The form of the paths that pick values out of XML: segments parted by '/', each an element name or
 * '*' for any element; the last segment may end in '@' and an attribute's name, and then the path
 * picks that attribute of the element rather than the element's text.
 */
public interface Validatable {

	/** One element segment of a path: a name, or '*' for any element. */
	Pattern segmentPattern = Pattern.compile("\\*|[\\p{L}_][\\p{L}\\p{N}_.:-]*");

	/** The last segment of a path that picks an attribute: the element's segment (if any), '@' and the attribute's name. */
	Pattern attributePattern = Pattern.compile("(\\*|[\\p{L}_][\\p{L}\\p{N}_.:-]*)?@[\\p{L}_][\\p{L}\\p{N}_.:-]*");

	/** The attribute that a whole path picks, or null where it picks an element's text. */
	static String toKey(String path) {
		if (path == null) {
			return null;
		}
		return attributeName(path.substring(path.lastIndexOf('/') + 1));
	}

	/** The attribute named in one segment of a path, or null where it names none. */
	static String attributeName(String segment) {
		final int at = segment.indexOf('@');
		return at < 0 ? null : segment.substring(at + 1);
	}

	/** The name under which an attribute of the document is matched against the paths. */
	static String attributeName(Attribute attribute) {
		return attribute.getName().getLocalPart();
	}

	/** The name under which an element of the document is matched against the paths. */
	static String elementName(StartElement start) {
		return start.getName().getLocalPart();
	}

	/** The element that one segment of a path names, without its attribute; "" for any element. */
	static String normalize(String segment) {
		final int at = segment.indexOf('@');
		final String element = at < 0 ? segment : segment.substring(0, at);
		return element.equals("*") ? "" : element;
	}
}
