package com.quarelia;

import java.util.HashMap;
import java.util.Map;

/**
 * The HTML tag of a table's windows (see {@link DataTable2#getTagInfo()}): its key and the attributes that
 * HtmlInput writes out with those of the window.
 */
public class TagInfo {

	/** The key of the tag; none until set. */
	public String key;

	/** The tag's own attributes, by name. */
	public final Map<String, Object> attributes = new HashMap<String, Object>();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}
}
