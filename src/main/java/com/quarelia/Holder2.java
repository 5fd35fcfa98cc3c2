package com.quarelia;

import java.util.function.Supplier;

/**
 * The owner a {@link com.quarelia.util.HolderCacheLoader} loads from: the supplier of the owner's value. Beside
 * {@link Holder} (an interface that only hands on a payload), which holds no supplier.
 */
public class Holder2 {

	public final Supplier<?> supplier;

	public Holder2(final Supplier<?> supplier) {
		this.supplier = supplier;
	}
}
