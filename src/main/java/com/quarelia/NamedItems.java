package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Values that the user chose from a field: the field's name and the chosen values, in their order. */
public class NamedItems {

	public final String name;

	public final List<String> items;

	public NamedItems(String name, List<String> items) {
		this.name = name;
		this.items = Collections.unmodifiableList(new ArrayList<String>(items));
	}
}
