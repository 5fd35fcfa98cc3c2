package com.quarelia.util;

/**
 * Memoizes a supplier that is not serializable (see {@link FunctionWrappers#ensureSerializable(ThrowingSupplier2)};
 * a serializable one goes to {@link MemoizingSupplier}): the first successful get() runs the delegate, later calls
 * answer the same value, and the delegate is let go once the value is known.
 */
class ThrowingFunctionWrapper<T, E extends Exception> implements ThrowingSupplier2<T, E> {

	private volatile ThrowingSupplier2<T, E> delegate;

	private volatile boolean initialized;

	private T value;

	ThrowingFunctionWrapper(final ThrowingSupplier2<T, E> delegate) {
		if (delegate == null) {
			throw new NullPointerException();
		}
		this.delegate = delegate;
	}

	@Override
	public T get() throws E {
		if (!initialized) {
			synchronized (this) {
				if (!initialized) {
					final T t = delegate.get();
					value = t;
					initialized = true;
					delegate = null;
					return t;
				}
			}
		}
		return value;
	}
}
