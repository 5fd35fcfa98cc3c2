package com.quarelia.util;

/**
 * Questions about where an error was thrown, answered from its stack trace.
 */
public final class ThrowableUtil {

	private ThrowableUtil() {
	}

	/** Whether a frame of the error's stack trace lies in the given class. */
	public static boolean isFromClass(final Throwable t, final Class<?> c) {
		if (t == null || c == null) {
			return false;
		}
		for (final StackTraceElement frame : t.getStackTrace()) {
			if (frame.getClassName().equals(c.getName())) {
				return true;
			}
		}
		return false;
	}

	/** Whether a frame of the error's stack trace lies in the given method of the named class. */
	public static boolean isFromMethod(final Throwable t, final String className, final String methodName) {
		if (t == null) {
			return false;
		}
		for (final StackTraceElement frame : t.getStackTrace()) {
			if (frame.getClassName().equals(className) && frame.getMethodName().equals(methodName)) {
				return true;
			}
		}
		return false;
	}

	/** The stack trace of the error as text. */
	public static String stackTraceText(final Throwable t) {
		return ObjectDescriber.stackTraceOf(t);
	}
}
