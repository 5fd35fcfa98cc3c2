package com.quarelia.util;

/**
 * A simple counter of occurrences of named items.
 */
public class NamedCounter {
	public final String name;
	
	private int count;
	
	NamedCounter( String name ) {
		this.name = name;
		this.count = 1;
	}
	
	protected void increment() {
		count++;
	}
	
	protected int getCount() {
		return count;
	}
}
