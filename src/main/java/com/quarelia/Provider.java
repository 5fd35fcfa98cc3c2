/*
 * Hands out an instance of some FileChooser3 type on demand through get, so callers need not build
 * it themselves.
 */
package com.quarelia;

public interface Provider<T extends FileChooser3> {

	T get();

}
