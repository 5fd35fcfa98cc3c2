/*
 * Event holding a value and its name, in that order, set once.
 */
package com.quarelia;

public class ValueNamePairEvent extends BlockVisitor {
	
	public final String value;
	public final String name;
	
	public ValueNamePairEvent(ChangeEvent2 ce, String value, String name) {
		super(ce);
		this.value = value;
		this.name = name;
	}

}
