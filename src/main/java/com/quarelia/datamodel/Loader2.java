/*
 * Contract for loading a ValueStore from an order string, a chunk size in bytes and a minimum
 * count, and for closing the loader.
 */
package com.quarelia.datamodel;

public interface Loader2 {
	public ValueStore load(String order, int chunkBytes, int minCount);
	public void close();
}
