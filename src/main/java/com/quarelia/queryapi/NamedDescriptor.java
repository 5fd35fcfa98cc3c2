/*
 * Pairs a name with a copy of the ReadingMeta taken at construction; getDescriptor returns that
 * stored copy, not a fresh one.
 */
package com.quarelia.queryapi;

import com.quarelia.ReadingMeta;

public class NamedDescriptor {
	private String name;
	private ReadingMeta descriptor;
	
	NamedDescriptor(String name, ReadingMeta descriptor) {
		this.name = name;
		this.descriptor = descriptor.copy();
	}
	public String getName() {
		return name;
	}
	public ReadingMeta getDescriptor() {
		return descriptor;
	}
}
