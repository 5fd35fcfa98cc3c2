package com.quarelia;

/**
 * Runs the download and install of a new version of the application, with its progress shown over the window.
 * A plain stand-in: the maker's update server is not to be had here, so no new version is ever found, nothing is
 * installed and the updater is not asked to start again.
 */
public final class UpdateProgress {

	private UpdateProgress() {
	}

	/**
	 * Runs the update of the application at the path; whether the updater is to start its run again. The stand-in
	 * finds no new version: false.
	 */
	public static boolean run(final ClosableFrame host, final String appPath, final boolean restarting, final PropertyMap handler,
			final boolean confirmUpdate, final boolean interactive) {
		return false;
	}
}
