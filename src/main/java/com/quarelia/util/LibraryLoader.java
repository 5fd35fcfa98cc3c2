package com.quarelia.util;

/**
 * Loads a native library of the program by its name.
 */
public final class LibraryLoader {

	private LibraryLoader() {
	}

	/**
	 * Loads the named native library. Where it cannot be loaded, the error is thrown on when
	 * <code>rethrow</code> is set; otherwise the answer is false.
	 */
	public static boolean load(final String name, final boolean rethrow) {
		try {
			System.loadLibrary(name);
			return true;
		} catch (final UnsatisfiedLinkError e) {
			if (rethrow) {
				throw e;
			}
			return false;
		}
	}
}
