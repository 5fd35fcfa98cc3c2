/*
 * Pairs a name with a list of strings; both fields are final, and the list is stored as passed.
 */
package com.quarelia;

import java.util.List;

public class NamedStringList {

	public final String name;
	public final List<String> items;

	NamedStringList( final String name, final List<String> items ) {
		this.name = name;
		this.items = items;
	}

}
