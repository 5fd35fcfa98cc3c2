/*
 * Two-method lifecycle contract through which implementations are started and stopped.
 */
package com.quarelia.util;

public interface Startable {
	public void start();

	public void stop();
}
