/*
 * Links a JsonSchema source to ConverterSettings target and collects StringBundle entries in a
 * mutable list that starts empty.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class ItemLink {
	public final JsonSchema source;
	public final ConverterSettings target;
	public final List<StringBundle> entries = new ArrayList<StringBundle>();
	
	public ItemLink(JsonSchema source, ConverterSettings target) {
		this.source = source;
		this.target = target;
	}
}
