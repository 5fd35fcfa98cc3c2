/*
 * Configuration whose boolean defaultValue starts false; only subclasses construct it.
 */
package com.quarelia.standardviews.common.azalea;

public class DefaultOffOptions extends ConfigBase<DefaultOffOptions> {
	
	public boolean defaultValue = false;

	protected DefaultOffOptions() {}
	
}
