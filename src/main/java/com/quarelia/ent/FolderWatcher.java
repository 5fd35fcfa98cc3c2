package com.quarelia.ent;

import com.quarelia.LoggingSetup;
import com.quarelia.ent.actions.ActionManager;
import com.quarelia.util.res.Resource;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Runs the actions that are dropped into the scheduler's watch folder: at each polling interval it runs every file of
 * the folder as an action (in the order of their names) and removes the file.
 */
class FolderWatcher extends Thread {

	private static final Logger logger = LoggingSetup.getLogger(FolderWatcher.class.getName());

	private final Resource folder;
	private volatile int pollingInterval;
	private volatile boolean paused = false;
	private final ActionManager actions;
	private volatile boolean shutdown = false;

	FolderWatcher(Resource folder, int pollingInterval, ActionManager actions) {
		super(FolderWatcher.class.getSimpleName());
		this.folder = folder;
		this.pollingInterval = pollingInterval;
		this.actions = actions;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!shutdown) {
			final Resource[] files = paused ? null : folder.listChildren();
			if (files != null) {
				Arrays.sort(files, Comparator.comparing(Resource::getName));
				for (Resource file : files) {
					if (shutdown) {
						return;
					}
					if (file.isFile()) {
						runFile(file);
					}
				}
			}
			try {
				Thread.sleep(pollingInterval);
			} catch (InterruptedException e) {
				// woken to stop, or to look again
			}
		}
	}

	private void runFile(Resource file) {
		final StringWriter text = new StringWriter();
		try (PrintWriter out = new PrintWriter(text)) {
			actions.runFile(file, out, out);
		} catch (Exception e) {
			logger.log(Level.ERROR, file.getName(), e);
		} finally {
			if (text.getBuffer().length() > 0) {
				logger.log(Level.INFO, text.toString().trim());
			}
			file.delete();
		}
	}

	/** Pauses or resumes the watching, which from now on looks at the folder at the given interval. */
	public void setPaused(boolean paused, int pollingInterval) {
		this.paused = paused;
		this.pollingInterval = pollingInterval;
	}

	/** Stops watching; the file that runs now is finished first. */
	public void shutdown() {
		shutdown = true;
		interrupt();
	}
}
