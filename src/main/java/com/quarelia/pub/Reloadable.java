package com.quarelia.pub;

/**
 * An object that can reload its content.
 */
public interface Reloadable {
	public void refresh();
}
