package com.quarelia;

public class CapacityHolder {

	int capacity;

	public CapacityHolder() {
		this(1000);
	}

	public CapacityHolder(int capacity) {
		this.capacity = capacity;
	}
}
