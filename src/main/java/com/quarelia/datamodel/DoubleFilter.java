package com.quarelia.datamodel;

import java.io.IOException;

public interface DoubleFilter extends CursorVisitor<NumericValue> {

	/**
	 * Passes the item's double value to {@link #acceptValue(double)}.
	 *
	 * @param item Value to be processed.
	 * @return Result of {@link #acceptValue(double)}.
	 * @throws IOException
	 */
	@Override
	default boolean accept(final NumericValue item) throws IOException {
		return acceptValue(item.doubleValue());
	}

	boolean acceptValue(double value) throws IOException;

}
