package com.quarelia.util;

/**
 * Takes the key text under which a model value is saved; a value writes its key as a single string,
 * or null where it has none.
 */
public interface KeyWriter {

	void write(String key);
}
