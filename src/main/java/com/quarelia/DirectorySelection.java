package com.quarelia;

import java.io.File;

/**
 * The choice of the directory that an update installs into (Updater hands it to FileDialogs.chooseDirectory): the
 * chosen directory goes into the install context.
 */
public class DirectorySelection {

	private final Updater updater;
	private final InstallContext context;
	private final PropertyMap handler;

	public DirectorySelection(Updater updater, InstallContext context, PropertyMap handler) {
		this.updater = updater;
		this.context = context;
		this.handler = handler;
	}

	/** Takes the chosen directory as the one that the update installs into. */
	public void select(File directory) {
		context.setDirectory(directory);
	}

	public Updater getUpdater() {
		return updater;
	}

	public InstallContext getContext() {
		return context;
	}

	public PropertyMap getHandler() {
		return handler;
	}
}
