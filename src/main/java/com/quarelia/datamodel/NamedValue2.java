/*
 * A value with a fixed name, shown by name, plus a settable caption.
 */
package com.quarelia.datamodel;

public class NamedValue2 {
	public final String name;
	public String caption;
	public NamedValue2(String name) {
		super();
		this.name = name;
	}
	@Override
	public String toString() {
		return name;
	}
}
