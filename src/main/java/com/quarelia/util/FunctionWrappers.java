/*
 * Wraps a throwing supplier for serialization and leaves already-wrapped instances as they are.
 */
package com.quarelia.util;

import java.io.Serializable;

public class FunctionWrappers {
	
	public static <T, E extends Exception> ThrowingSupplier2<T,E> ensureSerializable(ThrowingSupplier2<T,E> f) {
		if (f instanceof ThrowingFunctionWrapper) return f;
		if (f instanceof MemoizingSupplier) return f;
		// Serializable suppliers go into MemoizingSupplier and all others into
		// ThrowingFunctionWrapper.
		if (f instanceof Serializable) return new MemoizingSupplier<>(f);
		return new ThrowingFunctionWrapper<>(f);
	}

}
