/*
 * Holds a name, an assistant kind and a tag in final fields.
 */
package com.quarelia;

class NamedRef {
	
	final String name;
	final AssistantKind source;
	final String tag;
	
	NamedRef(final String name, final AssistantKind source, final String tag) {
		super();
		this.name = name;
		this.source = source;
		this.tag = tag;
	}
	
}
