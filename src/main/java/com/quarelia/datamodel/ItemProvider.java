package com.quarelia.datamodel;

@FunctionalInterface
public interface ItemProvider {
	public Item2 provide();
}
