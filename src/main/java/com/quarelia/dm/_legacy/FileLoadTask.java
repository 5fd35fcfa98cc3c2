/*
 * Runnable that hands one file to a loader. Cancellation is checked when the task runs, so a
 * loader cancelled after scheduling skips the load.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.LocalizedException2;

class FileLoadTask implements Runnable {
	
	final DataLoader2 loader;
	
	final LocalizedException2 file;
	
	FileLoadTask(final DataLoader2 loader, final LocalizedException2 file) {
		this.loader = loader;
		this.file = file;
	}
	
	@Override
	public void run() {
		if (loader.isCancelled()) return;
		loader.load(file);
	}
}
