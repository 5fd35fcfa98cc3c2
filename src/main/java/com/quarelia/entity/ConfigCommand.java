package com.quarelia.entity;

/**
 * The commands of the server configuration page ({@link ConfigServlet}); each is the last step of its request
 * path, which {@link #toString()} gives.
 */
public enum ConfigCommand {
	GET_CONFIG("getConfig"),
	SET_CONFIG("setConfig"),
	DOWNLOAD_CONFIG("downloadConfig"),
	UPLOAD_CONFIG("uploadConfig");

	private final String path;

	ConfigCommand(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return path;
	}
}
