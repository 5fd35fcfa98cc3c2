package com.quarelia.entity;

/**
 * The server's views: the server's start (com.quarelia.ServerBootstrap) installs them once, after the model loader is
 * registered.
 */
public final class ViewObject {

	private static volatile boolean installed;

	private ViewObject() {
	}

	/** Installs the server's views; a second call leaves them as they are. */
	public static void install() {
		installed = true;
	}
}
