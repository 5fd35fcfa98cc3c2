/*
 * Event holding a name and a value, set once, passed with its change event.
 */
package com.quarelia;

public class NamedValueEvent extends BlockVisitor {
	
	public final String name;
	public final String value;
	
	public NamedValueEvent(ChangeEvent2 ce, String name, String value) {
		super(ce);
		this.name = name;
		this.value = value;
	}	

}
