/*
 * Holds a name, description and index tied to a parent ErrorMessageParser.
 */
package com.quarelia;

public class Descriptor2 {
	public String name;
	public String description;
	public int index;
	final ErrorMessageParser parent;
	protected Descriptor2(ErrorMessageParser parent) {
		this.parent = parent;
	}
}
