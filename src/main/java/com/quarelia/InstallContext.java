package com.quarelia;

import java.io.File;

/**
 * The context of an update install (Updater): the frame that it runs over and the directory that it installs into,
 * none until one is chosen.
 */
public class InstallContext {

	private final ClosableFrame host;
	private File directory;

	public InstallContext(ClosableFrame host, File directory) {
		this.host = host;
		this.directory = directory;
	}

	public ClosableFrame getHost() {
		return host;
	}

	public File getDirectory() {
		return directory;
	}

	public void setDirectory(File directory) {
		this.directory = directory;
	}
}
