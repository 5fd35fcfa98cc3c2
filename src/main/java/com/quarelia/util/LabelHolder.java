/*
 * Gives each thread its own PooledBuffer, created fresh on first request.
 */
package com.quarelia.util;

class LabelHolder extends ThreadScopedValue<PooledBuffer> {

	@Override
	protected PooledBuffer createValue() {
		return new PooledBuffer();
	}

}
