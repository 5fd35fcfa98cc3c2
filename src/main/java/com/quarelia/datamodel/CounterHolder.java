/*
 * Pairs an item collector with an integer value that must be set before it is read; getValue
 * throws IllegalStateException while the value is still unset.
 */
package com.quarelia.datamodel;

public class CounterHolder {
	private final ItemCollector counter = new ItemCollector();
	
	public ItemCollector getCounter() {
		return counter;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	private Integer value = null;
	private static final String message = "";
	
	public int getValue() {
		if(value == null) throw new IllegalStateException(message);
		return value;
	}
}
