package com.quarelia;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

/**
 * Makes Swing components on the event dispatch thread, whichever thread asks
 * for them.
 */
public final class DebugGuard {

	private DebugGuard() {
	}

	/** Returns what the factory makes, made on the event dispatch thread. */
	public static <T> T runGuarded(final Supplier<T> factory) {
		if (SwingUtilities.isEventDispatchThread()) {
			return factory.get();
		}
		final Object[] made = new Object[1];
		try {
			SwingUtilities.invokeAndWait(() -> made[0] = factory.get());
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		} catch (final InvocationTargetException e) {
			final Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		}
		@SuppressWarnings("unchecked")
		final T result = (T) made[0];
		return result;
	}
}
