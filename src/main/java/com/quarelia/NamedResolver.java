/*
 * Names a source that resolves resources by name and can report itself disabled.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

public interface NamedResolver {

	public String getName();

	public Resource resolve(String name);

	/**
	 * Default is true.
	 */
	default boolean isEnabled() {
		return true;
	}
}
