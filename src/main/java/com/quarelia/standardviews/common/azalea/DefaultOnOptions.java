/*
 * Configuration whose boolean defaultValue starts true; only subclasses construct it.
 */
package com.quarelia.standardviews.common.azalea;

public class DefaultOnOptions extends ConfigBase<DefaultOnOptions> {
	
	public boolean defaultValue = true;

	protected DefaultOnOptions() {}
	
}
