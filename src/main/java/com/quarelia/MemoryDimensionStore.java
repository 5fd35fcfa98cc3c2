/*
 * Keeps sizes in DimensionStore's shared static map under this store's key, so every store built
 * with the same key reads and writes one shared value.
 */
package com.quarelia;

import java.awt.Dimension;

public class MemoryDimensionStore extends DimensionStore {
	
	private final String key;
	
	public MemoryDimensionStore(final String key) {
		super();
		this.key = key;
	}
	
	@Override
	public Dimension getDimension() {
		return DimensionStore.dimensions.get(key);
	}
	
	@Override
	public void setDimension(final Dimension d) {
		final String marker = RuntimeFlags.getMarker();
		if (d == null) {
			DimensionStore.dimensions.remove(key);
			if (marker != null) {
				return;
			}
		}
		DimensionStore.dimensions.put(key, d);
	}
	
}
