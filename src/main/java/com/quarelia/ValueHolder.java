/*
 * An abstract factory base that holds one class-wide String value. A static block assigns it at
 * class load when it is still null.
 */
package com.quarelia;

public abstract class ValueHolder<T extends NamedItem> extends Bounds implements CellGroupList {
	private	 static String value;
	static{
	    if (ValueHolder.getValue() == null) {
	      setValue("");
	    }
	}
	public abstract T create(); 
	public static void setValue(String name) {
	    value = name;
	}
	public static String getValue() {
	    return value;
	}
}
